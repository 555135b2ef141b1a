package factory

import android.content.Context
import androidx.core.content.edit
import com.hs.steps.MyApplication

/** Preferences of the keep-alive flow. */
object LazyFactory {
    /** Whether the keep-alive dialog is worded for a reward screen; no screen here sets it. */
    var fromReward = false

    val prefs get() = AutoStartPrefs(MyApplication.appContext.getSharedPreferences("auto_start_prefs", Context.MODE_PRIVATE))
}

/** Whether auto-start was allowed (a boot was received), found unsupported, or its settings were visited. */
class AutoStartPrefs(private val sp: android.content.SharedPreferences) {
    val done: Boolean get() = sp.getBoolean("auto_start_done", false)

    fun markDone() = sp.edit { putBoolean("auto_start_done", true) }
}
