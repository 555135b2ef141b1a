package app.callback

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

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
        fun isInForeground(): Boolean =
            ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    }
}
