package com.hs.steps

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.startup.InitializationProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.TestServer

/**
 * Robolectric starts this in place of MyApplication in every test, so the one server stand-in of
 * the run is up, and app.server.url points at it, before any application builds its clients. Like
 * the platform, it starts the start-up provider (which initialises WorkManager) before the app,
 * and a screen the manifest does not declare fails to start (ActivityNotFoundException).
 */
class TestMyApplication : MyApplication() {
    override fun onCreate() {
        TestServer.server
        shadowOf(this).checkActivities(true)
        // The screens of other apps that a phone has and the app opens: the permission prompt, the
        // share sheet, the picture picker, the store and settings pages.
        phoneHas(packageManager.permissionControllerPackageName, PackageManager.ACTION_REQUEST_PERMISSIONS)
        phoneHas("android", Intent.ACTION_CHOOSER)
        phoneHas("com.android.documentsui", Intent.ACTION_GET_CONTENT, type = "image/*")
        phoneHas("com.android.vending", Intent.ACTION_VIEW, "market")
        phoneHas("com.android.settings", Settings.ACTION_SETTINGS)
        phoneHas("com.android.settings", Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package")
        phoneHas("com.android.settings", Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "$packageName.androidx-startup")
        super.onCreate()
    }

    /** Another app's screen, named by its [action], that answers it (for data of [scheme], or openable files of [type]). */
    private fun phoneHas(pkg: String, action: String, scheme: String? = null, type: String? = null) {
        val screen = ComponentName(pkg, action)
        shadowOf(packageManager).addActivityIfNotPresent(screen)
        shadowOf(packageManager).addIntentFilterForActivity(screen,
            IntentFilter(action).apply { addCategory(Intent.CATEGORY_DEFAULT); scheme?.let { addDataScheme(it) }
                type?.let { addCategory(Intent.CATEGORY_OPENABLE); addDataType(it) } })
    }
}
