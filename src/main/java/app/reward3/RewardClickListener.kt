/*
 * Handles taps on CoinRewardDialog controls according to the type given at construction. Type 0
 * calls host.release(), 1 handles the rewarded-ad button, 2 starts a free coin claim, 3 opens the
 * community screen, and 4 shares a referral code. Any other value shows a dialog from the
 * low-reward layout. Each branch works through the host's state and callbacks, so one listener
 * class serves several buttons.
 */
package app.reward3

import android.app.Dialog
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import app.analytics.EventTracker
import app.steps.ShareFriendDialog
import app.steps.ui.DismissDialogClickListener
import app.steps2.StepUtils
import com.android.ad.AdManager
import com.android.core.sound.SoundManager
import com.android.core.theme.ThemeManager
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.CommunitySquareActivity

class RewardClickListener(
    private val host: CoinRewardDialog,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> host.release()
            1 -> {
                // A claim only happens with state 1 and an ad ready. State 1 with no ad available
                // falls to the next branch, because 1 != 0, and reloads.
                if (host.rewardAdState == 1 && AdManager.isRewardAdAvailable()) {
                    host.disableButtons()
                    host.claimCallback()
                } else if (host.rewardAdState != 0) {
                    // Setting the state to 0 before loading means a repeat tap goes to the last
                    // branch and does not start another load, until the state changes again.
                    host.rewardAdState = 0
                    AdManager.loadRewardedAd(host.activity, callback = host.rewardCallback)
                    // This is posted to the main looper, so the AdRunnable runs after this click
                    // handler returns.
                    Handler(Looper.getMainLooper()).post(AdRunnable(host, 1))
                } else {
                    Handler(Looper.getMainLooper()).post(AdRunnable(host, 2))
                }
            }
            2 -> {
                host.disableButtons()
                SoundManager.play(SoundManager.SoundType.COIN_REWARD)
                host.startCoinFlow(ClaimSource.FREE_CLICK, host.skipCallback)
            }
            3 -> {
                EventTracker.trackSimpleEvent("official_media_open")
                host.activity.startActivity(Intent(host.activity, CommunitySquareActivity::class.java))
            }
            4 -> {
                EventTracker.trackSimpleEvent("reward_dialog_share")
                val activity = host.activity
                val referralCode = StepUtils.getInstance().getReferralCode()
                ShareFriendDialog(activity, referralCode).show()
            }
            else -> {
                // Any type above 4, or a negative one, ends up here.
                val activity = host.activity
                Dialog(activity).apply {
                    requestWindowFeature(Window.FEATURE_NO_TITLE)
                    setContentView(R.layout.dialog_low_reward_comfort)
                    setCancelable(true)
                    // Unlike the beneficiary form, this dialog closes on back press or an outside
                    // tap.
                    setCanceledOnTouchOutside(true)

                    window?.apply {
                        setBackgroundDrawableResource(android.R.color.transparent)
                        setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                        setGravity(Gravity.CENTER)
                        // 0.7 dims less than the beneficiary form's 0.9; the FLAG_DIM_BEHIND below
                        // is needed for it to apply.
                        val dimBehind = 0.7f
                        attributes = attributes.apply {
                            dimAmount = dimBehind
                        }
                        addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                    }

                    findViewById<Button>(R.id.btn_ok).setOnClickListener(DismissDialogClickListener(this, 12))
                    show()

                    // The button tint and the show event both come after show().
                    findViewById<Button>(R.id.btn_ok).backgroundTintList = ColorStateList.valueOf(ThemeManager.colors.primary)
                    EventTracker.trackSimpleEvent("low_reward_comfort_show")
                }
            }
        }
    }
}
