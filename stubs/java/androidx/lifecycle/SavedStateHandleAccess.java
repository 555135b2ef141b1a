// Accessor in lifecycle's own package for its package-private ViewModelStore and
// SavedStateHandleController members that app.savedstate.StateChangeObserver calls.
package androidx.lifecycle;

import androidx.savedstate.SavedStateRegistry;
import java.util.HashMap;
import java.util.Map;

public final class SavedStateHandleAccess {
    private SavedStateHandleAccess() {}

    /** The store's view models by key, copied from its package-private keys() and get(). */
    public static Map<String, ViewModel> viewModels(ViewModelStore store) {
        Map<String, ViewModel> map = new HashMap<>();
        for (String key : store.keys()) {
            map.put(key, store.get(key));
        }
        return map;
    }

    public static void attachHandleIfNeeded(ViewModel viewModel, SavedStateRegistry registry, Lifecycle lifecycle) {
        SavedStateHandleController.attachHandleIfNeeded(viewModel, registry, lifecycle);
    }

    /** Reattaches the saved-state handles again after the next recreation. */
    public static void runOnNextRecreation(SavedStateRegistry registry) {
        registry.runOnNextRecreation(SavedStateHandleController.OnRecreation.class);
    }
}
