// Stand-in for the edge-to-edge calls of androidx.activity 1.8 (SystemBarStyle, enableEdgeToEdge):
// the activity 1.3 this build links lacks them, and the releases that have them need androidx.core
// resources that the resource compiler here cannot read.
package androidx.activity

import android.graphics.Color
import androidx.core.view.WindowCompat

/** The colour a system bar is drawn in, and whether its icons are dark (for a light bar). */
class SystemBarStyle private constructor(val scrim: Int, val darkIcons: Boolean) {
    companion object {
        fun light(scrim: Int, darkScrim: Int) = SystemBarStyle(scrim, true)
        fun dark(scrim: Int) = SystemBarStyle(scrim, false)
    }
}

/** Lets the content draw behind the status and navigation bars, which take the given styles. */
fun ComponentActivity.enableEdgeToEdge(
    statusBarStyle: SystemBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
    navigationBarStyle: SystemBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
) {
    WindowCompat.setDecorFitsSystemWindows(window, false)
    window.statusBarColor = statusBarStyle.scrim
    window.navigationBarColor = navigationBarStyle.scrim
    WindowCompat.getInsetsController(window, window.decorView)?.run {
        isAppearanceLightStatusBars = statusBarStyle.darkIcons
        isAppearanceLightNavigationBars = navigationBarStyle.darkIcons
    }
}
