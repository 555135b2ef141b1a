/*
 * Collects ad reward counts, a stored revenue figure and a payout channel, then submits them with
 * the four request strings through SubmitTransferAction. The outcome comes back as a NetworkResult
 * from safeApiCall. Nothing is cached, so both preference stores are read on every run.
 */
package app.beneficiary

import android.content.Context
import com.android.ad.AdManager
import com.android.network.NetworkResult
import app.community.SubmitTransferAction
import com.hs.steps.model.TransferResponse

class AdRevenueSubmitTask(
    private val requestId: String,
    private val requestType: String,
    private val requestCode: String,
    private val requestNote: String,
    private val handler: TransferHandler
) {
    suspend fun run(): NetworkResult<TransferResponse> {
        val interstitialCount = AdManager.getInterstitialRewardCount()
        val rewardCount = AdManager.getRewardRewardCount()
        val context: Context = handler.activity
        // Revenue values are stored as the raw bits of a double
        val availableBits = context.getSharedPreferences("ad_revenue_prefs", 0).getLong("available_revenue", -1L)
        // -1L marks a missing available_revenue, so the total_revenue entry is used instead; if
        // that is also missing, its 0L default decodes to 0.0.
        val revenue = if (availableBits == -1L) {
            Double.fromBits(context.getSharedPreferences("ad_revenue_prefs", 0).getLong("total_revenue", 0L))
        } else {
            Double.fromBits(availableBits)
        }
        val userId = BeneficiaryStorage.preferences.getString("key_upi_id", null)
        // A null or blank saved UPI id selects "imps", and any other value selects "upi".
        val revenueType = if (userId.isNullOrBlank()) "imps" else "upi"
        return NetworkResult.safeApiCall {
            SubmitTransferAction(
                requestId, requestType, requestCode, requestNote,
                interstitialCount, rewardCount, revenue, revenueType
            )()
        }
    }
}
