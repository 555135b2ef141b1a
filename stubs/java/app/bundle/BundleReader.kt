// Stand-in for savedstate 1.3's bundle reader (the savedstate 1.1 linked here has none; app.savedstate.SavedStateController calls it).
package app.bundle

import android.os.Bundle

object BundleReader {
    fun getBundle(bundle: Bundle, key: String): Bundle? = bundle.getBundle(key)
}
