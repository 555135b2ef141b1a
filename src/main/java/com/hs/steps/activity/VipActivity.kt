/*
 * Shows the subscription screen and switches it between a purchase view and an active-subscription
 * view according to BillingManager.isSubscribed(). onCreate binds the views and gives each button
 * a VipClickListener with its own integer code. purchaseSubscription disables the plan buttons,
 * records whether the user was already subscribed, and starts the billing flow. When the activity
 * resumes with isPurchasing set, it compares that record with the current state. It shows the
 * success overlay only on a change from not subscribed to subscribed, and otherwise redraws the
 * screen.
 */
package com.hs.steps.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.core.net.toUri
import app.steps.ui.VipClickListener
import com.android.billing.BillingManager
import com.android.core.sound.setOnClickWithSound
import com.android.log.LogManager
import com.dalvetix.carbon.tracker.reward.R

class VipActivity : BaseActivity() {

    /**
     * These view fields are assigned in onCreate, and reading any of them before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var vipBackground: ImageView
    lateinit var vipCrown: ImageView
    lateinit var purchaseLayout: View
    lateinit var activeLayout: View
    lateinit var weeklyButton: Button
    lateinit var monthlyButton: Button
    lateinit var activeButton: Button
    lateinit var manageButton: Button
    lateinit var successOverlay: View
    lateinit var successConfirmButton: Button

    /**
     * Set outside this class and cleared by onResume before it compares, so each setting yields at
     * most one success check.
     */
    var isPurchasing = false
    /**
     * Snapshot taken in purchaseSubscription before the billing flow starts, so a user who was
     * already subscribed never gets the success overlay from onResume.
     */
    var wasSubscribedBefore = false

    companion object {
        private const val TAG = "VipActivity"
    }


    /**
     * Opens the store's subscription page for this app. If that launch throws, it opens the
     * general subscription list with no target package instead, and a failure in that fallback
     * reaches the caller.
     */
    fun openSubscriptionManagement() {
        try {
            val sku = "w2c_weekly_sub"
            // 构建带包名的 URI，优先指向当前应用的订阅详情页
            val intent = Intent(Intent.ACTION_VIEW).apply {
                val uri =
                    "https://play.google.com/store/account/subscriptions?sku=$sku&package=${packageName}".toUri()
                data = uri
                // Pinning the store package makes startActivity throw when that app cannot handle
                // the intent, which is what sends control to the catch block.
                setPackage("com.android.vending")
            }
            startActivity(intent)
        } catch (e: Exception) {
            // 降级：不指定应用，直接打开订阅列表页
            val fallbackIntent =
                Intent(
                    Intent.ACTION_VIEW,
                    "https://play.google.com/store/account/subscriptions".toUri()
                )
            startActivity(fallbackIntent)
        }
    }

    /**
     * Both plan buttons are disabled first, so a second tap cannot start another flow from them
     * while this one runs.
     */
    fun purchaseSubscription(productId: String) {
        weeklyButton.isEnabled = false
        monthlyButton.isEnabled = false
        wasSubscribedBefore = BillingManager.isSubscribed()
        LogManager.d(TAG, "purchaseSubscription: productId=$productId wasSubscribedBefore=$wasSubscribedBefore")

        BillingManager.launchBillingFlow(this, productId, VipClickListener(this, 5))
    }

    /**
     * Exactly one of the two layouts is visible after each call, chosen by the billing state at
     * the moment of the call.
     */
    fun updateSubscriptionUi() {
        val subscribed = BillingManager.isSubscribed()
        if (subscribed) {
            vipBackground.setImageResource(R.drawable.ic_subscribe_bg)
            vipCrown.setImageResource(R.drawable.ic_subscribe_crown)
            purchaseLayout.visibility = View.GONE
            activeLayout.visibility = View.VISIBLE
        } else {
            vipBackground.setImageResource(R.drawable.ic_no_subscribe_bg)
            vipCrown.setImageResource(R.drawable.ic_vip_crown)
            purchaseLayout.visibility = View.VISIBLE
            activeLayout.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip)

        vipBackground = findViewById(R.id.iv_vip_bg)
        vipCrown = findViewById(R.id.iv_vip_crown)
        purchaseLayout = findViewById(R.id.layout_vip_purchase)
        activeLayout = findViewById(R.id.layout_vip_active)
        weeklyButton = findViewById(R.id.btn_vip_weekly)
        monthlyButton = findViewById(R.id.btn_vip_monthly)
        activeButton = findViewById(R.id.btn_vip_active)
        manageButton = findViewById(R.id.btn_vip_manage)
        successOverlay = findViewById(R.id.overlay_vip_success)
        successConfirmButton = findViewById(R.id.btn_success_confirm)

        weeklyButton.setOnClickWithSound(listener = VipClickListener(this, 0))
        monthlyButton.setOnClickWithSound(listener = VipClickListener(this, 1))
        activeButton.setOnClickWithSound(listener = VipClickListener(this, 2))
        manageButton.setOnClickWithSound(listener = VipClickListener(this, 3))
        successConfirmButton.setOnClickWithSound(listener = VipClickListener(this, 4))
    }

    override fun onPause() {
        super.onPause()
        LogManager.d(TAG, "onPause: isPurchasing=$isPurchasing wasBefore=$wasSubscribedBefore isSubscribed=${BillingManager.isSubscribed()}")
    }

    override fun onResume() {
        super.onResume()
        LogManager.d(TAG, "onResume: isPurchasing=$isPurchasing wasBefore=$wasSubscribedBefore isSubscribed=${BillingManager.isSubscribed()} overlayVisible=${successOverlay.visibility == View.VISIBLE}")
        
        // While the overlay is showing, the screen is left as is and isPurchasing is not touched,
        // so nothing is redrawn under the overlay and the check is not re-run.
        if (successOverlay.visibility == View.VISIBLE) {
            return
        }
        
        // Example: wasSubscribedBefore false and now subscribed shows the overlay and skips
        // updateSubscriptionUi. wasSubscribedBefore true, or still not subscribed, falls through
        // to a normal redraw.
        if (isPurchasing) {
            isPurchasing = false
            val nowSubscribed = BillingManager.isSubscribed()
            LogManager.d(TAG, "onResume purchasing check: wasBefore=$wasSubscribedBefore nowSubscribed=$nowSubscribed")
            if (!wasSubscribedBefore && nowSubscribed) {
                LogManager.d(TAG, "onResume: showing success overlay")
                LogManager.d(TAG, "showSuccessOverlay called")
                successOverlay.visibility = View.VISIBLE
                return
            }
        }
        updateSubscriptionUi()
    }
}
