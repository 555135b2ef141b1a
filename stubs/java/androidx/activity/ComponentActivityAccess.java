// Accessor in activity's own package for ComponentActivity's package-private ensureViewModelStore,
// which app.savedstate.StateChangeObserver calls.
package androidx.activity;

public final class ComponentActivityAccess {
    private ComponentActivityAccess() {}

    public static void ensureViewModelStore(ComponentActivity activity) {
        activity.ensureViewModelStore();
    }
}
