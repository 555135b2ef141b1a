package app.steps.ui

import android.widget.CompoundButton
import com.android.core.animation.AnimationManager
import com.android.core.sound.SoundManager
import com.hs.steps.activity.MoreSettingsActivity

/**
 * Checked-change listener for the sound and animation switches of
 * [MoreSettingsActivity]; [kind] selects which setting the switch toggles.
 */
class MoreSettingsCheckListener(
    val activity: MoreSettingsActivity,
    val kind: Int,
) : CompoundButton.OnCheckedChangeListener {
    /**
     * The switch state is applied the moment it changes, with no confirmation step.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (kind) {
            // Kinds 0 and 2 both toggle sound, while 1 and any other kind toggle animation.
            0 -> { SoundManager.setEnabled(activity, isChecked) }
            1 -> { AnimationManager.setEnabled(activity, isChecked) }
            2 -> { SoundManager.setEnabled(activity, isChecked) }
            else -> { AnimationManager.setEnabled(activity, isChecked) }
        }
    }
}
