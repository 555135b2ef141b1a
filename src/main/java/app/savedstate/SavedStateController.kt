/*
 * Restores and saves the state of a RegistryHolder's components through one bundle nested under a
 * fixed key. performRestore must run once, before the lifecycle reaches STARTED; it attaches the
 * holder if needed and keeps the nested bundle as the holder's restoredState. performSave merges
 * that restored bundle with a fresh save of every registered component, so restored entries that
 * were never consumed survive the next save.
 */
package app.savedstate

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.bundle.BundleReader
import app.registry.RegistryHolder

class SavedStateController(val owner: RegistryHolder) {
    val savedStateRegistry: SavedStateRegistry = SavedStateRegistry(owner)

    fun performRestore(savedState: Bundle?) {
        if (!owner.attached) {
            owner.performAttach()
        }
        val lifecycleOwner: LifecycleOwner = owner.lifecycleOwner as SavedStateRegistryOwner
        // Restoring is allowed only while the state is below STARTED, that is DESTROYED,
        // INITIALIZED or CREATED.
        check(!(lifecycleOwner.lifecycle.currentState >= Lifecycle.State.STARTED)) {
            ("performRestore cannot be called when owner is " + lifecycleOwner.lifecycle.currentState)
        }

        check(!owner.restored) { "SavedStateRegistry was already restored." }
        // A null bundle or a missing key leaves restoredState null, but the holder is still marked
        // restored.
        owner.restoredState =
            if (savedState != null &&
                savedState.containsKey("androidx.lifecycle.BundlableSavedStateRegistry.key")
            ) {
                BundleReader.getBundle(savedState, "androidx.lifecycle.BundlableSavedStateRegistry.key")
            } else {
                null
            }
        owner.restored = true
    }

    fun performSave(outBundle: Bundle) {
        val components: Bundle = bundleOf()
        val restoredState: Bundle? = owner.restoredState
        if (restoredState != null) {
            // Restored entries go in first, so a component saved under the same key overwrites its
            // older value.
            components.putAll(restoredState)
        }
        synchronized(owner.lock) {
            for ((key, value) in owner.components) {
                val state: Bundle = value.saveState()
                components.putBundle(key, state)
            }
        }
        // With no restored state and no components, outBundle is left untouched.
        if (!components.isEmpty) {
            outBundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", components)
        }
    }
}
