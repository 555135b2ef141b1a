// Not a stand-in: an accessor for CancelWorkRunnable's step that cancels one work spec (stops its
// worker, marks it and its dependents cancelled), which the served WorkManager keeps package-private.
package androidx.work.impl.utils;

import androidx.work.impl.WorkManagerImpl;

public final class CancelWorkAccess {
    private CancelWorkAccess() {
    }

    public static void cancel(WorkManagerImpl workManager, String workSpecId) {
        new CancelWorkRunnable() {
            @Override
            void runInternal() {
            }
        }.cancel(workManager, workSpecId);
    }
}
