/*
 * Handles the result of an ad SDK initialisation started from AdTestActivity. Mode 0 expects a
 * MaxInitResult, and any other mode expects a Boolean success flag. On success it refreshes the
 * activity's status display, then opens that SDK's debugging tool. On failure it only shows a
 * message.
 */
package app.steps.ui

import android.content.Intent
import app.ads.MaxInitResult
import com.applovin.sdk.AppLovinSdk
import com.google.android.gms.ads.MobileAds
import com.hs.steps.activity.AdTestActivity

class AdTestCallback(
    private val activity: AdTestActivity,
    private val mode: Int
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        when (mode) {
            0 -> {
                // The result is cast to MaxInitResult, and the branch is picked by enum ordinal.
                // Changing the order of MaxInitResult's constants therefore changes which branch
                // runs.
                val initResult = result as MaxInitResult
                val q = AdTestActivity.DEFAULT_FLAG
                when (initResult.ordinal) {
                    0 -> {
                        activity.renderStatus()
                        AppLovinSdk.getInstance(activity).showMediationDebugger()
                    }
                    1 -> {
                        activity.showMessage("MAX mode set. Restarting app…")
                        val launch = activity.packageManager.getLaunchIntentForPackage(activity.packageName)?.apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        }
                        activity.startActivity(launch)
                        // The process ends right after the relaunch is requested. The app then
                        // comes back in a new process, with its old task cleared by the flags
                        // above.
                        Runtime.getRuntime().exit(0)
                    }
                    // Any ordinal past 2 throws NoWhenBranchMatchedException.
                    2 -> activity.showMessage("MAX SDK init failed (no sdkKey?)")
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            else -> {
                // This path is reached from the click listener's AdMob action, which passes mode
                // 1.
                val success = result as Boolean
                val q = AdTestActivity.DEFAULT_FLAG
                if (success) {
                    activity.renderStatus()
                    MobileAds.openAdInspector(activity, AdInspectorClosedListener(activity, 1))
                } else {
                    activity.showMessage("AdMob SDK init failed")
                }
            }
        }
    }
}
