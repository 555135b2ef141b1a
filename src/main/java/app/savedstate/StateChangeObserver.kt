/*
 * Reacts to lifecycle events for the target it was built with, in one of five ways chosen by kind.
 * Kinds 0 and 3 expect ON_CREATE as their first event and remove themselves so they run once: kind
 * 0 recreates the classes that RestarterStateProvider saved under the restarter key, and kind 3
 * asks a SavedStateHandlesProvider to restore. Kind 1 marks a holder inactive on every event, and
 * kind 2 passes every event to a set of generated adapters. Any other kind makes sure a
 * ComponentActivity has its ViewModelStore and then removes itself.
 */
package app.savedstate

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.ComponentActivityAccess
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.GeneratedAdapter
import androidx.lifecycle.MethodCallsLogger
import androidx.lifecycle.SavedStateHandleAccess
import androidx.lifecycle.SavedStateHandlesProvider
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistry.AutoRecreated
import app.state.ActiveStateHolder
import java.lang.reflect.Constructor

/**
 * Lifecycle observer whose reaction to an event is selected by [kind].
 */
class StateChangeObserver(val target: Any, val kind: Int) : LifecycleEventObserver {
    @Suppress("UNCHECKED_CAST")
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            0 -> {
                // Any other first event fails with AssertionError, so the observer must be added
                // before the owner is created, as ActionFunction kind 0 does.
                if (event != Lifecycle.Event.ON_CREATE) {
                    throw AssertionError("Next event must be ON_CREATE")
                }
                // Removed before the restore so that a later event cannot run it a second time.
                source.lifecycle.removeObserver(this)
                val owner = target as SavedStateRegistryOwner
                val bundle: Bundle? =
                    owner.savedStateRegistry.consumeRestoredStateForKey("androidx.savedstate.Restarter")
                // A null bundle means nothing was saved under the restarter key, and no class is
                // recreated.
                if (bundle != null) {
                    val classNames: List<String> = bundle.getStringArrayList("classes_to_restore")
                        ?: throw IllegalStateException(
                            "SavedState with restored state for the component " +
                                "\"androidx.savedstate.Restarter\" must contain list of " +
                                "strings by the key \"classes_to_restore\""
                        )
                    // Recreate every recorded class, then reattach the state of the stored view models.
                    for (className in classNames) {
                        val clazz: Class<out AutoRecreated> =
                            try {
                                // Passing false loads the class without running its static
                                // initializers; asSubclass throws ClassCastException if the class
                                // is not AutoRecreated.
                                Class.forName(className, false, StateChangeObserver::class.java.classLoader)
                                    .asSubclass(AutoRecreated::class.java)
                            } catch (e: ClassNotFoundException) {
                                throw RuntimeException("Class $className wasn't found", e)
                            }
                        val constructor: Constructor<out AutoRecreated> =
                            try {
                                clazz.getDeclaredConstructor()
                            } catch (e: NoSuchMethodException) {
                                throw IllegalStateException(
                                    "Class " + clazz.simpleName + " " +
                                        "must have default constructor in order to be automatically " +
                                        "recreated",
                                    e,
                                )
                            }
                        // Allows a non-public no-argument constructor to be used.
                        constructor.isAccessible = true
                        val instance: AutoRecreated = try {
                            constructor.newInstance()
                        } catch (e: Exception) {
                            throw RuntimeException("Failed to instantiate $className", e)
                        }
                        instance.onRecreated(owner)
                        if (owner !is ViewModelStoreOwner) {
                            throw IllegalStateException(
                                "Internal error: OnRecreation should be registered " +
                                    "only on components that implement ViewModelStoreOwner. " +
                                    "Received owner: $owner"
                            )
                        }
                        // This view-model step sits inside the class loop, so it runs once for
                        // each recreated class rather than once overall.
                        val viewModelStore: ViewModelStore = owner.viewModelStore
                        val savedStateRegistry: SavedStateRegistry = owner.savedStateRegistry
                        val viewModels = SavedStateHandleAccess.viewModels(viewModelStore)
                        // A copy of the keys is iterated so the map may change while handles are
                        // attached; a key whose value is null is skipped.
                        for (key in HashSet(viewModels.keys)) {
                            val viewModel = viewModels[key] as ViewModel? ?: continue
                            SavedStateHandleAccess.attachHandleIfNeeded(viewModel, savedStateRegistry, owner.lifecycle)
                        }
                        // The next recreation is requested only when the store holds at least one view model.
                        if (HashSet(viewModels.keys).isNotEmpty()) {
                            SavedStateHandleAccess.runOnNextRecreation(savedStateRegistry)
                        }
                    }
                }
            }
            // Runs on every event, whichever event it is.
            1 -> (target as ActiveStateHolder).setActive(false)
            2 -> {
                // One logger is shared by both passes so that all adapters record their calls in
                // the same place.
                val logger = MethodCallsLogger()
                val adapters = target as Array<GeneratedAdapter>
                // Every adapter receives the event with false first, and only then does any
                // adapter receive it with true.
                for (adapter in adapters) {
                    adapter.callMethods(source, event, false, logger)
                }
                for (adapter in adapters) {
                    adapter.callMethods(source, event, true, logger)
                }
            }
            3 -> {
                // Same first-event rule as kind 0, but a wrong event throws IllegalStateException
                // instead.
                if (event != Lifecycle.Event.ON_CREATE) {
                    throw IllegalStateException("Next event must be ON_CREATE, it was $event")
                }
                source.lifecycle.removeObserver(this)
                (target as SavedStateHandlesProvider).performRestore()
            }
            else -> {
                val activity = target as ComponentActivity
                // The store is ensured on the first event received, and the observer then removes
                // itself so this happens once.
                ComponentActivityAccess.ensureViewModelStore(activity)
                activity.lifecycle.removeObserver(this)
            }
        }
    }
}
