/*
 * Opens the system app-details settings screen for this app, after recording a custom analytics
 * event with no properties.
 */
package com.norbefen.permission

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.analytics.EventTracker

object PermissionHelper {
    /** Opens this app's page of the system settings. */
    fun openAppSettings(activity: Activity) {
        EventTracker.trackCustomEvent("perm_settings_open", emptyMap())
        // The package: URI picks this app's own entry.
        activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)))
    }
}
