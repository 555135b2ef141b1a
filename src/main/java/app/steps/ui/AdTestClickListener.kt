/*
 * Handles every button click on AdTestActivity through a fixed action code, so one listener class
 * serves all of the screen's buttons. A debugger action first checks whether its SDK is
 * initialised. If it is not, the action starts initialisation with an AdTestCallback whose mode
 * matches the SDK, and the tool opens once initialisation reports success. Show actions check
 * whether an ad is available, so a load action must have finished first.
 */
package app.steps.ui

import android.graphics.Color
import android.view.View
import android.widget.Button
import androidx.lifecycle.lifecycleScope
import com.android.ad.AdManager
import com.applovin.sdk.AppLovinSdk
import com.google.android.gms.ads.MobileAds
import com.hs.steps.activity.AdTestActivity
import kotlinx.coroutines.launch

class AdTestClickListener(
    private val activity: AdTestActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val q = AdTestActivity.DEFAULT_FLAG
                activity.finish()
            }
            1 -> {
                val q = AdTestActivity.DEFAULT_FLAG
                // If MAX is already initialised, the debugger opens directly. Otherwise
                // AdTestCallback mode 0 opens it after initialisation succeeds.
                if (AdManager.isMaxInitialized()) {
                    AppLovinSdk.getInstance(activity).showMediationDebugger()
                } else {
                    activity.showMessage("Initializing MAX…")
                    AdManager.ensureMaxInitialized(activity, AdTestCallback(activity, 0))
                }
            }
            2 -> {
                val q = AdTestActivity.DEFAULT_FLAG
                activity.showMessage("Loading reward ad…")
                // AdLoadListener gets code 0 here and code 1 in action 4. This code is the only
                // difference between the callbacks of the two load paths.
                AdManager.loadRewardedAd(activity, callback = AdLoadListener(activity, 0))
            }
            3 -> {
                val q = AdTestActivity.DEFAULT_FLAG
                // With no loaded ad, the show call is skipped and the user is told to run a load
                // first.
                if (!AdManager.isRewardAdAvailable()) {
                    activity.showMessage("No reward ad ready — load first")
                } else {
                    AdManager.showRewardedAd(activity, callback = RewardAdListener(activity))
                }
            }
            4 -> {
                val q = AdTestActivity.DEFAULT_FLAG
                activity.showMessage("Loading interstitial ad…")
                AdManager.loadInterstitialAd(activity, callback = AdLoadListener(activity, 1))
            }
            5 -> {
                val q = AdTestActivity.DEFAULT_FLAG
                if (!AdManager.isInterstitialAdAvailable()) {
                    activity.showMessage("No interstitial ad ready — load first")
                } else {
                    // Because of the availability check above, showInterstitialAd is reached only
                    // when an interstitial is ready.
                    AdManager.showInterstitialAd(activity, callback = InterstitialAdListener(activity))
                }
            }
            6 -> {
                (activity.binding.btnTestApi as Button).isEnabled = false
                activity.binding.tvResult.text = "Testing..."
                activity.binding.tvResult.setTextColor(Color.parseColor("#CCCCCC"))
                // lifecycleScope ties the test to the activity, so the coroutine is cancelled when
                // the activity is destroyed.
                activity.lifecycleScope.launch {
                    activity.runAdTest()
                }
            }
            7 -> {
                val q = AdTestActivity.DEFAULT_FLAG
                AdManager.resetRolloutActivation(activity)
                activity.showMessage("Rollout activation reset to now")
                // The rollout info is redrawn after the reset so that the screen shows the new
                // activation.
                activity.updateRolloutInfo()
            }
            8 -> {
                val q = AdTestActivity.DEFAULT_FLAG
                activity.renderStatus()
            }
            else -> {
                val q = AdTestActivity.DEFAULT_FLAG
                // Any code outside 0 to 8 reaches this branch. If AdMob is initialised, the ad
                // inspector opens now. Otherwise it opens after AdTestCallback mode 1 reports
                // success.
                if (AdManager.isAdMobInitialized()) {
                    MobileAds.openAdInspector(activity, AdInspectorClosedListener(activity, 0))
                } else {
                    activity.showMessage("Initializing AdMob…")
                    AdManager.ensureAdMobInitialized(activity, AdTestCallback(activity, 1))
                }
            }
        }
    }
}
