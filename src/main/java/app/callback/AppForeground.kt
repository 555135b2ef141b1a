package app.callback

import android.app.ActivityManager
import android.content.Context

/**
 * The ad layer's application context and debug flag (set by AdManager.init), and whether the app is
 * in the foreground.
 */
class AppForeground {
    lateinit var context: Context

    @JvmField
    var enabled = false

    companion object {
        @JvmStatic
        fun isInForeground(): Boolean {
            val info = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(info)
            return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
        }
    }
}
