/*
 * Looks up one subscription product and opens the purchase screen for its first offer. Product
 * details come from the billing client's suspend query extension, are logged in full, and are then
 * turned into billing-flow parameters with the first offer's token. Every outcome reaches the
 * listener as a BillingResponseCode on Dispatchers.Main. The listener gets ITEM_UNAVAILABLE when
 * the product or an offer token is missing, and otherwise the code returned by launchBillingFlow.
 * Both failure paths also send a sub_error analytics event before returning early.
 */
package app.billing

import android.app.Activity
import app.analytics.EventTracker
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails
import com.android.log.LogManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun querySubscription(
    productId: String,
    billing: BillingManager2,
    listener: (Int) -> Unit,
    activity: Activity
) {
    // The query asks for exactly one product of type SUBS, so only the first entry of the result
    // list is used.
    val productParams =
        QueryProductDetailsParams.Product.newBuilder()
            .setProductId(productId)
            .setProductType(BillingClient.ProductType.SUBS)
            .build()
    val query = QueryProductDetailsParams.newBuilder()
        .setProductList(listOf(productParams))
        .build()

    val productDetailsResult = billing.billingClient.queryProductDetails(query)
    // A null list and an empty list both leave details null, which leads to the ITEM_UNAVAILABLE
    // path below.
    val details = productDetailsResult.productDetailsList?.firstOrNull()

    if (details != null) {
        val offers = details.subscriptionOfferDetails
        val sb = StringBuilder()
        sb.appendLine("=== ProductDetails: ${details.productId} ===")
        sb.appendLine("  title: ${details.title}")
        sb.appendLine("  offerCount: ${offers?.size}")
        // This is a diagnostic dump only: each offer line is followed by its pricing phases, and
        // nothing here changes which offer is bought later.
        offers?.forEachIndexed { index, offer ->
            val basePlanId = offer.basePlanId
            val offerId = offer.offerId
            sb.appendLine("  offer[$index] basePlanId=$basePlanId offerId=$offerId")
            offer.pricingPhases.pricingPhaseList.forEachIndexed { pi, phase ->
                sb.appendLine(
                    "    phase[$pi] formattedPrice=${phase.formattedPrice}" +
                            " priceCurrencyCode=${phase.priceCurrencyCode}" +
                            " priceAmountMicros=${phase.priceAmountMicros}" +
                            " billingPeriod=${phase.billingPeriod}" +
                            " recurrenceMode=${phase.recurrenceMode}"
                )
            }
        }
        LogManager.d("BillingClient", sb.toString())
    }

    if (details == null) {
        LogManager.e("BillingClient", "Product details not found for $productId")
        EventTracker.trackEventFull(
            "sub_error", null, mapOf("error_code" to BillingClient.BillingResponseCode.ITEM_UNAVAILABLE)
        )
        // The listener is always called on Main, so callers may touch UI from it.
        withContext(Dispatchers.Main) {
            listener.invoke(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE)
        }
        return
    }


    // Only the first offer is ever purchased, and a null or empty offer list yields a null token.
    val offerToken = details.subscriptionOfferDetails
        ?.firstOrNull()
        ?.offerToken
    if (offerToken == null) {
        LogManager.e("BillingClient", "No offer token found for ${billing.defaultProductId}")
        EventTracker.trackEventFull(
            "sub_error", null, mapOf("error_code" to BillingClient.BillingResponseCode.ITEM_UNAVAILABLE)
        )
        withContext(Dispatchers.Main) {
            listener.invoke(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE)
        }
        return
    }

    val productParams1 = BillingFlowParams.ProductDetailsParams.newBuilder()
        .setProductDetails(details)
        .setOfferToken(offerToken)
        .build()

    val billingFlowParams = BillingFlowParams.newBuilder()
        .setProductDetailsParamsList(listOf(productParams1))
        .build()
    // launchBillingFlow has to run on the UI thread because it opens the purchase screen from the
    // given activity. The listener then receives its response code in the same block.
    withContext(Dispatchers.Main) {
        val billingResult = billing.billingClient.launchBillingFlow(activity, billingFlowParams)
        listener.invoke(billingResult.responseCode)
    }
}
