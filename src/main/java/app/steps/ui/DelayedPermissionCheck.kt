/*
 * Waits half a second, then requests permissions only if MainActivity is still at least started.
 */
package app.steps.ui

import androidx.lifecycle.Lifecycle
import com.hs.steps.activity.MainActivity
import kotlinx.coroutines.delay

class DelayedPermissionCheck(private val activity: MainActivity) {
    suspend operator fun invoke() {
        delay(500L)
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            val rationales = activity.permissionRationales
            activity.requestPermissions(false)
        }
    }
}
