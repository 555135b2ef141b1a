// Not a stand-in: an accessor for FragmentManager's back step (run pending actions, pop the back
// stack while its callback is enabled, else hand the press to its dispatcher), which the served
// fragment library keeps package-private; BackPressCallback's kind 2 is that callback.
package androidx.fragment.app;

public final class FragmentManagerAccess {
    private FragmentManagerAccess() {
    }

    public static void handleOnBackPressed(FragmentManager manager) {
        manager.handleOnBackPressed();
    }
}
