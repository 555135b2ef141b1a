package app.settings

import android.app.Activity
import com.norbefen.permission.PermissionHelper

/** Opens the app's settings page from the keep-alive explanation, then runs [onLeave]. */
class AutoStartSettingsHelper(private val activity: Activity, private val onLeave: () -> Unit) {
    fun openAppSettings() {
        PermissionHelper.openAppSettings(activity)
        onLeave()
    }
}
