package app.steps.ui

import android.app.Activity
import android.graphics.Color
import android.os.CountDownTimer
import com.dallavik.login.EmailLoginActivity
import com.dallavik.login.R
import com.hs.steps.activity.RedeemActivity

/**
 * Counts the reset-code button down: it shows the seconds left, then offers to send again. On the
 * redeem page it counts down to the monthly reset, then redraws the options.
 */
class ButtonCountdownTimer(
    private val activity: Activity,
    millis: Long,
) : CountDownTimer(millis, 1000L) {
    constructor(millis: Long, activity: RedeemActivity) : this(activity as Activity, millis)

    override fun onTick(millisUntilFinished: Long) {
        if (activity is RedeemActivity) {
            val s = millisUntilFinished / 1000
            activity.binding.tvMonthlyResetHint.text = activity.getString(
                com.dalvetix.carbon.tracker.reward.R.string.monthly_reset_countdown,
                s / 86400, "%02d:%02d:%02d".format(s / 3600 % 24, s / 60 % 60, s % 60))
            return
        }
        activity as EmailLoginActivity
        activity.binding.btnResetGetCode.text = "${millisUntilFinished / 1000}s"
    }

    override fun onFinish() {
        if (activity is RedeemActivity) {
            activity.binding.rvRedeemOptions.adapter?.notifyDataSetChanged()
            return
        }
        activity as EmailLoginActivity
        activity.binding.btnResetGetCode.isEnabled = true
        activity.binding.btnResetGetCode.setTextColor(Color.WHITE)
        activity.binding.btnResetGetCode.setText(R.string.btn_resend_code)
    }
}
