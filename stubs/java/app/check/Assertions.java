// Stand-in for ExoPlayer's assertions and log (not served here; the decompiled code names it app.check.Assertions): called members only.
package app.check;

import android.util.Log;

public final class Assertions {
    public static void checkState(boolean expression) {
        if (!expression) throw new IllegalStateException();
    }

    public static void logError(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
