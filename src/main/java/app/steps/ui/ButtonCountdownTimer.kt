package app.steps.ui

import android.graphics.Color
import android.os.CountDownTimer
import com.dallavik.login.EmailLoginActivity
import com.dallavik.login.R

/** Counts the reset-code button down: it shows the seconds left, then offers to send again. */
class ButtonCountdownTimer(
    private val activity: EmailLoginActivity,
    millis: Long,
) : CountDownTimer(millis, 1000L) {
    override fun onTick(millisUntilFinished: Long) {
        activity.binding.btnResetGetCode.text = "${millisUntilFinished / 1000}s"
    }

    override fun onFinish() {
        activity.binding.btnResetGetCode.isEnabled = true
        activity.binding.btnResetGetCode.setTextColor(Color.WHITE)
        activity.binding.btnResetGetCode.setText(R.string.btn_resend_code)
    }
}
