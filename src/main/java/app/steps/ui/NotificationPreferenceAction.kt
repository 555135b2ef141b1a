/*
 * Writes true to one notification preference chosen by kind; NotificationToggleListener passes it
 * to requestPostNotificationsPermission when a switch is turned on.
 */
package app.steps.ui

import app.steps.util.PreferenceWriter
import com.hs.steps.activity.NotificationSettingsActivity

/** Enables the notification preference selected by [kind]: 0 feedback, 1 water reminder, else coins. */
class NotificationPreferenceAction(
    private val activity: NotificationSettingsActivity,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // This numbering differs from NotificationToggleListener's kind: here 0 is feedback
            // and 1 is the water reminder.
            0 -> PreferenceWriter.putBoolean(activity.prefs.prefs, "feedbackNotification", true)
            1 -> PreferenceWriter.putBoolean(activity.prefs.prefs, "waterReminderEnabled", true)
            else -> PreferenceWriter.putBoolean(activity.prefs.prefs, "coinNotification", true)
        }
    }
}
