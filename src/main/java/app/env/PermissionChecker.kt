package app.env

import android.content.Context
import com.android.rsk.CheckResult
import java.io.File

/** Root permission check: an su binary on one of the usual paths. */
class PermissionChecker {
    fun checkPermissions(context: Context): CheckResult {
        val su = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su").firstOrNull { File(it).exists() }
        return if (su != null) CheckResult(1, "su:$su") else CheckResult.NONE
    }
}
