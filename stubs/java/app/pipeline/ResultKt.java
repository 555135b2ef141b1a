// Stand-in for CameraX's logger (not served here; the decompiled code names it app.pipeline.ResultKt): called members only.
package app.pipeline;

import android.util.Log;

public final class ResultKt {
    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
