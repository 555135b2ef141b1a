package app.steps.ui

import android.content.Context
import android.view.KeyEvent
import android.widget.CompoundButton
import android.widget.Toast
import androidx.core.content.edit
import com.android.core.sound.SoundManager
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.MainActivity
import com.hs.steps.activity.SettingsActivity

/**
 * `action` fixes the type of `target`: 0 needs MainActivity, 1 needs SettingsActivity.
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

                // The new sound setting is stored before the click sound is requested.
                SoundManager
                    .play(SoundManager.SoundType.CLICK)
            }

            1 -> {

                val activity = target as SettingsActivity

                val prefs =
                    activity.getSharedPreferences(
                        "AppSettings",
                        Context.MODE_PRIVATE
                    )

                // The ktx edit applies by default, so the write is asynchronous. The toast can
                // show before the value reaches disk.
                prefs.edit {
                    putBoolean(
                        "notification_display",
                        isChecked
                    )
                }

                Toast.makeText(
                    activity,
                    if (isChecked)
                        activity.getString(R.string.notification_enable)
                    else
                        activity.getString(R.string.notification_closed),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
