// Stand-in for play-services-base's internal platform-version check (not served here; zao calls it): true from Android 13 on.
package com.google.android.gms.internal.base;

import android.os.Build;

public final class zan {
    public static boolean zaa() {
        return Build.VERSION.SDK_INT >= 33;
    }
}
