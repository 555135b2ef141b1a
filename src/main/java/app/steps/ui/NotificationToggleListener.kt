/*
 * Reacts to a notification switch. Turning it on asks for the post-notifications permission and
 * hands over an action that enables the matching preference, while turning it off writes false
 * directly.
 */
package app.steps.ui

import android.widget.CompoundButton
import app.steps.util.PreferenceWriter
import com.hs.steps.activity.NotificationSettingsActivity

/** Toggles the notification preference selected by [kind]: 0 water reminder, 1 feedback, else coins. */
class NotificationToggleListener(
    private val activity: NotificationSettingsActivity,
    private val kind: Int,
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        when (kind) {
            0 -> {
                if (isChecked) {
                    // Kind 0 here maps to action kind 1 because the two classes number the water
                    // reminder and feedback the other way round.
                    activity.requestPostNotificationsPermission(NotificationPreferenceAction(activity, 1))
                } else {
                    PreferenceWriter.putBoolean(activity.prefs.prefs, "waterReminderEnabled", false)
                }
            }
            1 -> {
                if (isChecked) {
                    activity.requestPostNotificationsPermission(NotificationPreferenceAction(activity, 0))
                } else {
                    PreferenceWriter.putBoolean(activity.prefs.prefs, "feedbackNotification", false)
                }
            }
            else -> {
                if (isChecked) {
                    // Action kind 2 falls into that class's else branch, which is the coin
                    // preference.
                    activity.requestPostNotificationsPermission(NotificationPreferenceAction(activity, 2))
                } else {
                    PreferenceWriter.putBoolean(activity.prefs.prefs, "coinNotification", false)
                }
            }
        }
    }
}
