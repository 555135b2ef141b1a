package app.steps.ui

import androidx.lifecycle.n_2
import com.hs.steps.activity.MainActivity
import com.norbefen.permission.SupportPermissionActivity
import kotlinx.coroutines.delay

class DelayedPermissionCheck(private val activity: MainActivity) {
    suspend operator fun invoke() {
        // After 500 ms, permissions are requested only if the activity is still at least STARTED.
        delay(500L)
        if (activity.lifecycle.b().compareTo(n_2.STARTED) >= 0) {
            val rationales = SupportPermissionActivity.permissionRationales
            activity.requestPermissions(false)
        }
    }
}
