// Stand-in for ExoPlayer's assertions and log (not served here; TaskRunnable kinds 18 and 19 name them common.Diagnostics): called members only.
package common;

public class Diagnostics {
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void warn(String tag, String message, Throwable error) {
    }
}
