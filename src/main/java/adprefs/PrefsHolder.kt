package adprefs

import android.content.Context
import android.content.SharedPreferences

/** The ad layer's preferences (GAID, ad counters, total ad revenue), under both names its callers use. */
class PrefsHolder(context: Context) {
    val sharedPreferences: SharedPreferences = context.getSharedPreferences("ad_prefs", Context.MODE_PRIVATE)
    val prefs: SharedPreferences get() = sharedPreferences
}
