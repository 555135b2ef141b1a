/*
 * Routes one CompoundButton check change to one of three behaviours picked by the integer action
 * given at construction, and casts target to the type that action needs. Action 0 turns sound on
 * or off for a MainActivity and plays a click. Action 1 stores the notification-display flag in a
 * SettingsActivity's AppSettings preferences and shows a toast. Any other action treats target as
 * a Chip: it updates the chip's selection group first and only then forwards the event to the
 * chip's own listener. If the action and target type don't match, the first cast throws
 * ClassCastException.
 */
package app.steps.ui

import android.content.Context
import android.view.KeyEvent
import android.widget.CompoundButton
import android.widget.Toast
import androidx.core.content.edit
import com.android.core.sound.SoundManager
import com.dalvetix.carbon.tracker.reward.R
import com.google.android.material.chip.Chip
import com.google.android.material.chip.i
import com.google.android.material.chip.j
import com.hs.steps.activity.MainActivity
import com.hs.steps.activity.SettingsActivity
import app.checkgroup.SelectionGroup
import app.checklistener.GroupCheckedListener

/**
 * target is typed as KeyEvent.Callback, which activities and views both implement, so one field
 * can hold a MainActivity, a SettingsActivity or a Chip.
 */
class CheckedChangeDispatcher(
    val target: KeyEvent.Callback,
    val action: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        when (action) {

            0 -> {
                val activity = target as MainActivity

                SoundManager
                    .setEnabled(activity, isChecked)

                SoundManager
                    .play(SoundManager.SoundType.CLICK)
            }

            1 -> {

                val activity = target as SettingsActivity

                // AppSettings is also one of the files ClearAppDataAction clears, so a data wipe
                // resets this flag.
                val prefs =
                    activity.getSharedPreferences(
                        "AppSettings",
                        Context.MODE_PRIVATE
                    )

                // The core-ktx edit block applies asynchronously by default, so the flag is
                // written in the background and this callback does not wait for disk.
                prefs.edit {
                    putBoolean(
                        "notification_display",
                        isChecked
                    )
                }

                // The toast text follows the new checked state, so turning it on shows
                // notification_enable and turning it off shows notification_closed.
                Toast.makeText(
                    activity,
                    if (isChecked)
                        activity.getString(R.string.notification_enable)
                    else
                        activity.getString(R.string.notification_closed),
                    Toast.LENGTH_SHORT
                ).show()
            }

            else -> {
                val chip = target as Chip

                // When j is null, all group bookkeeping is skipped and only the listener
                // forwarding below runs.
                val delegate = chip.j

                // Updates the chip's selection group before notifying the outside listener
                if (delegate != null) {

                    // Both casts are unchecked, so a j of any other type throws here before the
                    // group or listener is touched.
                    val impl = (delegate as GroupCheckedListener).group as SelectionGroup

                    val handled =
                        if (isChecked)
                            impl.checkItem(chip)
                        else
                            impl.uncheckItem(chip, impl.selectionRequired)

                    // onSelectionChanged runs only when checkItem or uncheckItem returns true, so
                    // a call that leaves the group as it was fires nothing.
                    if (handled) {
                        impl.onSelectionChanged()
                    }
                }

                // i is read after the group update, and a null i means the event ends here.
                val listener =
                    chip.i

                if (listener != null) {
                    listener.onCheckedChanged(
                        buttonView,
                        isChecked
                    )
                }
            }
        }
    }
}
