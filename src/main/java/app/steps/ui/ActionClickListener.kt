/*
 * One click listener whose kind chooses what a tap does, so target, data and position mean
 * different things per kind. Kind 0 applies a power-mode choice from the settings popup: it saves
 * the preference, broadcasts the change and, for ultra mode, switches sound and animation off.
 * Kind 1 claims an energy ball and plays its exit animation. Kind 2 closes a dialog and starts a
 * transfer coroutine. The other kinds pass the click to static handlers on the owning screen.
 */
package app.steps.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.PopupWindow
import androidx.lifecycle.lifecycleScope
import com.android.core.animation.AnimationManager
import com.android.core.sound.SoundManager
import com.android.heartrate.HrSettingsBottomSheet
import com.android.log.LogManager
import com.hs.steps.activity.MoreSettingsActivity
import com.dallavik.eco.EcoDetailActivity
import com.dallavik.eco.EnergyBallView
import com.dallavik.family.FamilyActivity
import com.dallavik.feedback.FeedbackActivity
import com.dallavik.ui.widget.RateUsDialog
import app.analytics.EventTracker
import app.family.SendTransferTask
import app.tree.EcoDetailInvoker
import app.tree.EcoImpact
import swipe.SwipeListener
import kotlinx.coroutines.launch

class ActionClickListener : View.OnClickListener {
    /**
     * These fields are read only in onClick, which casts them according to kind; pairing a kind
     * with the wrong objects throws ClassCastException at click time, not at construction.
     */
    val kind: Int
    val target: Any
    val data: Any
    val position: Int

    /**
     * Activity, Dialog and View all implement KeyEvent.Callback; in this constructor data comes
     * before position, the reverse of the other one.
     */
    constructor(target: KeyEvent.Callback, data: Any, position: Int, kind: Int) {
        this.kind = kind
        this.target = target
        this.data = data
        this.position = position
    }

    /**
     * MoreSettingsClickListener2 calls this one as (popupWindow, modeValue, activity, 0), because
     * a PopupWindow does not fit the KeyEvent.Callback constructor.
     */
    constructor(target: Any, position: Int, data: Any, kind: Int) {
        this.kind = kind
        this.target = target
        this.position = position
        this.data = data
    }

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // Power mode item clicked
                val modeValue = position
                (target as PopupWindow).dismiss()
                val activity = data as MoreSettingsActivity
                // Picking the mode that is already saved does nothing beyond closing the popup.
                if (modeValue != activity.prefs.prefs.getInt("powerMode", 0)) {
                    LogManager.d("PowerMode", "SET powerMode=${modeValue}")
                    val editor = activity.prefs.prefs.edit()
                    editor.putInt("powerMode", modeValue)
                    editor.apply()
                    activity.updatePowerModeText(modeValue)
                    // Notify pedometer via broadcast
                    val intent = Intent("com.hs.steps.pedometer.broadcast.POWER_MODE")
                    intent.putExtra("extra_power_mode", modeValue)
                    // setPackage keeps the broadcast to this app's own receivers.
                    intent.setPackage(activity.packageName)
                    activity.sendBroadcast(intent)
                    // For example, 1 gives "saving", 2 gives "ultra", and 0 or any other value
                    // gives "normal".
                    val modeStr = when (modeValue) {
                        1 -> "saving"
                        2 -> "ultra"
                        else -> "normal"
                    }
                    // Ultra mode forces animation and sound off
                    val ultraForcedOff = modeValue == 2
                    // Read before the switches are turned off, so the event records whether ultra
                    // mode really disabled something; for modes 0 and 1 both stay false.
                    val soundWasOn = ultraForcedOff && SoundManager.isEnabled()
                    val animWasOn = ultraForcedOff && AnimationManager.isEnabled()
                    if (ultraForcedOff) {
                        SoundManager.setEnabled(activity, false)
                        AnimationManager.setEnabled(activity, false)
                        // Update switch UI to reflect forced state
                        activity.binding.switchAnimation.apply {
                            // The listener is detached while isChecked changes so the forced
                            // change does not fire MoreSettingsCheckListener, then put back with
                            // the index each switch uses.
                            setOnCheckedChangeListener(null)
                            isChecked = false
                            setOnCheckedChangeListener(MoreSettingsCheckListener(activity, 1))
                        }
                        activity.binding.switchSound.apply {
                            setOnCheckedChangeListener(null)
                            isChecked = false
                            setOnCheckedChangeListener(MoreSettingsCheckListener(activity, 0))
                        }
                    }
                    EventTracker.trackEventFull("settings_power_mode_changed", null, mapOf("bg_power_mode" to modeStr, "auto_disable_sound" to soundWasOn.toString(), "auto_disable_animation" to animWasOn.toString()))
                }
            }
            1 -> {
                // Scale up + fade out animation
                val view = target as EnergyBallView
                val activity = data as EcoDetailActivity
                // Taps are blocked at once, so the energy is claimed only once while the ball
                // animates out.
                view.setClickable(false)
                EcoImpact.claimEnergy(activity)

                val callback = EcoDetailInvoker(activity, view, position)

                // Any animator the view already holds is stopped and translationY reset to 0, so
                // the rise below starts from rest.
                view.animator?.cancel()
                view.animator = null
                view.translationY = 0f

                val density = view.resources.displayMetrics.density
                val animX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.4f, 0f)
                val animY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.4f, 0f)
                val animAlpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 1f, 0f)
                // The offset is in pixels: at density 2.0 the ball rises 80 px over the 450 ms.
                val animTranslateY = ObjectAnimator.ofFloat(view, "translationY", 0f, -40f * density)

                AnimatorSet().apply {
                    playTogether(animX, animY, animAlpha, animTranslateY)
                    duration = 450
                    interpolator = AccelerateDecelerateInterpolator()
                    // SwipeListener receives the set's lifecycle events and is given the
                    // EcoDetailInvoker built above.
                    addListener(SwipeListener(callback, 7))
                }.start()
            }
            2 -> {
                val tid = position
                (target as Dialog).dismiss()
                val activity = data as FamilyActivity

                // Sending is turned off before the launch; position carries the transfer id and is
                // widened to Long.
                activity.setSendEnabled(false)
                activity.lifecycleScope.launch { SendTransferTask(tid.toLong(), activity)() }

            }
            3 -> {
                FeedbackActivity.onIssueTypeItemClicked(target as FeedbackActivity, data as String, position, v)
            }
            4 -> {
                HrSettingsBottomSheet.onDurationOptionClick(target as Context, position, data as Map<*, *>, v)
            }
            else -> {
                // Every kind other than 0 to 4 is treated as a rating-star tap.
                RateUsDialog.onStarClick(target as RateUsDialog, position, data as List<android.widget.ImageView>, v)
            }
        }
    }
}
