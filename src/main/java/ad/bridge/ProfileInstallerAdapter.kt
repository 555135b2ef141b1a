package ad.bridge

import app.billing.BillingManager2
import app.tasks3.TaskManager
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.log.LogManager
import com.hs.steps.activity.RedeemActivity

/**
 * Holds one [target] for its callers: the redeem screen (list and balance refresh) and the billing
 * manager (connection listener). The other roles merged into this class belonged to SDK internals
 * and are not part of the build.
 */
class ProfileInstallerAdapter : BillingClientStateListener {
    @JvmField
    var target: Any? = null

    constructor(target: Any?) {
        this.target = target
    }

    fun refreshAdapter() {
        val activity = target as RedeemActivity
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        (activity.binding.rvRedeemOptions.adapter)?.notifyDataSetChanged()
    }

    fun updateCounter() {
        val activity = target as RedeemActivity
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        activity.binding.tvCoinBalance.text = TaskManager.coinBalance.get().toString()
    }

    override fun onBillingServiceDisconnected() {
        LogManager.w("BillingClient", "BillingClient disconnected, will reconnect automatically")
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val billingManager = target as BillingManager2
        if (billingResult.responseCode == 0) {
            LogManager.d("BillingClient", "BillingClient connected")
            BillingManager2.refreshSubscription(billingManager)
            return
        }
        LogManager.w("BillingClient", "BillingClient setup failed: " + billingResult.debugMessage)
    }
}
