// Stand-in for androidx.activity's SystemBarStyle (activity 1.8+), which the build can't use: its
// AARs need core >= 1.7, whose resources Debian's aapt rejects. Colours of a system bar for
// enableEdgeToEdge.
package androidx.activity

import android.content.res.Configuration
import android.content.res.Resources

class SystemBarStyle private constructor(
    internal val lightScrim: Int,
    internal val darkScrim: Int,
    internal val detectDarkMode: (Resources) -> Boolean,
) {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun auto(
            lightScrim: Int,
            darkScrim: Int,
            detectDarkMode: (Resources) -> Boolean = {
                (it.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            },
        ) = SystemBarStyle(lightScrim, darkScrim, detectDarkMode)

        /** Light icons on [scrim]. */
        @JvmStatic
        fun dark(scrim: Int) = SystemBarStyle(scrim, scrim) { true }

        /** Dark icons on [scrim]. */
        @JvmStatic
        fun light(scrim: Int, darkScrim: Int) = SystemBarStyle(scrim, darkScrim) { false }
    }

    internal fun scrim(resources: Resources) = if (detectDarkMode(resources)) darkScrim else lightScrim

    internal fun isDark(resources: Resources) = detectDarkMode(resources)
}
