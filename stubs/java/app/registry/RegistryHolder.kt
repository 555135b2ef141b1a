// Stand-in for savedstate 1.3's registry implementation (the savedstate 1.1 linked here has none; app.savedstate.SavedStateController names it app.registry.RegistryHolder): called members only.
package app.registry

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistry

class RegistryHolder(val lifecycleOwner: LifecycleOwner) {
    val lock = Any()
    val components = LinkedHashMap<String, SavedStateRegistry.SavedStateProvider>()
    var attached = false
    var restored = false
    var restoredState: Bundle? = null

    fun performAttach() {
        attached = true
    }
}
