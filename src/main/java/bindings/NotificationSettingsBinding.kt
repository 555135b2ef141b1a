package bindings

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat

/** Typed handles to the views of activity_notification_settings; the activity looks them up. */
class NotificationSettingsBinding(
    val root: LinearLayout,
    val cardNotifications: LinearLayout,
    val ivBack: ImageView,
    val switchCoin: SwitchCompat,
    val switchFeedback: SwitchCompat,
    val switchWaterReminder: SwitchCompat,
)
