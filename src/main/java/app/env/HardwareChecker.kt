/*
 * Flags an emulator by build properties: emulator hardware names first, then a fingerprint
 * starting with generic, otherwise CheckResult.NONE.
 */
package app.env

import android.content.Context
import android.os.Build
import com.android.rsk.CheckResult

/** Emulator hardware check. */
class HardwareChecker {
    fun checkHardware(context: Context): CheckResult = when {
        Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu") -> CheckResult(1, "hw_" + Build.HARDWARE)
        Build.FINGERPRINT.startsWith("generic") -> CheckResult(2, "hw_generic")
        else -> CheckResult.NONE
    }
}
