/*
 * Builds a verify request from the product id and purchase token, sends it through the shared API
 * service, and turns a successful reply into a SubscriptionStatus2.
 */
package app.invite

import com.hs.steps.api.ApiServiceProvider
import app.server.SubscriptionStatus2
import com.android.log.LogManager
import com.hs.steps.model.SubscriptionVerifyRequest

/**
 * 将「订阅校验」调用包装成 Lambda。
 * 校验未成功或出错时返回 null。
 */
internal class SubscriptionVerifyLambda {
    suspend operator fun invoke(productId: String, purchaseToken: String): SubscriptionStatus2? {
        return try {
            val api = ApiServiceProvider.getApiService()
            val response = api.verifyGoogleSubscription(SubscriptionVerifyRequest(productId, purchaseToken))
            if (response.isSuccess) {
                val d = response.data
                // A successful reply with null data still yields a status, with expiryTime 0 and
                // valid false.
                SubscriptionStatus2(
                    expiryTime = d?.expiryTime ?: 0L,
                    valid = d?.valid ?: false
                )
            } else null
        } catch (e: Exception) {
            // Any Exception from getting the service or making the call is logged as a warning, so
            // the caller only sees null.
            LogManager.w("MyApplication111", "Subscription server verify failed: ${e.message}")
            null
        }
    }
}
