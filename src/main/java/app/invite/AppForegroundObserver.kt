package app.invite

import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.pedometer.StepPrefs
import com.android.log.LogManager
import com.hs.steps.MyApplication
import com.dallavik.automove.AutoMoveManager

/** Publishes the app's foreground state to preferences, a broadcast and [AutoMoveManager]. */
class AppForegroundObserver(
    private val app: MyApplication,
    private val preferencesHolder: StepPrefs
) : DefaultLifecycleObserver {

    /**
     * Mirrors onStop: preference, broadcast, AutoMoveManager, then the tick loop.
     */
    override fun onStart(owner: LifecycleOwner) {
        LogManager.d("AutoMove", "lifecycle.onStart: entering foreground")
        app.onEnterForeground()

        // Persist the foreground state and broadcast it inside the app's own package.
        preferencesHolder.prefs.edit().putBoolean("appForeground", true).apply()
        val bcastFg = Intent("com.hs.steps.pedometer.broadcast.APP_FOREGROUND").apply {
            putExtra("extra_app_foreground", true)
            // setPackage limits delivery to receivers in this app's own package.
            setPackage(app.packageName)
        }
        app.sendBroadcast(bcastFg)

        AutoMoveManager.onAppForeground(app)
        // Restart the foreground tick loop — it was cancelled by onStop().
        app.restartAutoMoveTick()
    }

    override fun onPause(owner: LifecycleOwner) {}
    override fun onStop(owner: LifecycleOwner) {
        // Mark app as no longer in the foreground and broadcast it.
        preferencesHolder.prefs.edit().putBoolean("appForeground", false).apply()
        val bcastFg = Intent("com.hs.steps.pedometer.broadcast.APP_FOREGROUND").apply {
            putExtra("extra_app_foreground", false)
            setPackage(app.packageName)
        }
        app.sendBroadcast(bcastFg)

        AutoMoveManager.onAppBackground(app)
        // Cancelled here and restarted in onStart, so the tick loop runs only while the app is in
        // the foreground.
        app.cancelAutoMoveTick()
    }
    override fun onDestroy(owner: LifecycleOwner) {}
}
