// Stand-in for ExoPlayer's platform util (not served here; metadata names it mediautil.PlatformUtil): called members only.
package mediautil;

import android.os.Build;

public final class PlatformUtil {
    public static final int SDK_INT = Build.VERSION.SDK_INT;
}
