// Stand-in for Material 1.6+'s WindowUtils: the Material 1.4 this build links lacks it, and the
// releases that have it need resources the resource compiler here cannot read. The current window
// is taken to fill the display.
package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

public final class WindowUtils {
    private WindowUtils() {
    }

    public static Rect getCurrentWindowBounds(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
    }
}
