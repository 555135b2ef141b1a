package app.work

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat

/** Typed handles to the views of activity_settings; SettingsActivity looks them up. */
class EcoPrefs(
    val root: LinearLayout,
    val ivBack: ImageView,
    val llDailyGoalSettings: LinearLayout,
    val llDeleteAllData: LinearLayout,
    val switchNotification: SwitchCompat,
)
