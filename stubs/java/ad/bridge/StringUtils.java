// Stand-in for an internal class of the IronSource Ad Quality SDK (not served here), under the name
// the first commit uses: logs a caught error.
package ad.bridge;

import android.util.Log;

public final class StringUtils {
    public static void logThrowable(String tag, String message, Throwable throwable, boolean report) {
        Log.w(tag, message, throwable);
    }
}
