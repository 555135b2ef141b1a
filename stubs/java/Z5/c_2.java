// Stand-in for a Compose drawable painter's shared main-thread handler (Compose is not in this build), under the obfuscated name app.drawable.DrawableCallback calls.
package Z5;

import android.os.Handler;
import android.os.Looper;

import kotlin.LazyKt;

public final class c_2 {
    public static final Object a = LazyKt.lazy(() -> new Handler(Looper.getMainLooper()));
}
