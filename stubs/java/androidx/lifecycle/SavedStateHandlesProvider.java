// Stand-in for lifecycle 2.5's provider of saved-state handles, which the served
// lifecycle-viewmodel-savedstate 2.3.1 lacks (app.savedstate.StateChangeObserver kind 3 restores
// it): called members only. It takes the registry's restored bundle once, under its own key.
package androidx.lifecycle;

import android.os.Bundle;
import androidx.savedstate.SavedStateRegistry;

public final class SavedStateHandlesProvider {
    static final String KEY = "androidx.lifecycle.internal.SavedStateHandlesProvider";

    private final SavedStateRegistry registry;
    private boolean restored;
    private Bundle restoredState;

    public SavedStateHandlesProvider(SavedStateRegistry registry) {
        this.registry = registry;
    }

    public void performRestore() {
        if (restored) {
            return;
        }
        restoredState = registry.consumeRestoredStateForKey(KEY);
        restored = true;
    }
}
