/*
 * Opens the private "stepcounter_prefs" SharedPreferences once, when the object is built. prefs
 * and prefs_ both give that same instance, prefs_ through a lazy wrapper.
 */
package app.pedometer

import android.content.Context
import android.content.SharedPreferences

/**
 * 步数计数器的 SharedPreferences 封装。
 *
 * 使用方式：`val prefs = StepPrefs(context)`，通过延迟属性访问。
 */
class StepPrefs(context: Context) {
    val prefs: SharedPreferences =
        context.getSharedPreferences("stepcounter_prefs", Context.MODE_PRIVATE)

    val prefsLazy = lazy { prefs }

    val prefs_: SharedPreferences by prefsLazy
}
