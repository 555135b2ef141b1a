// Stand-in for the Matomo SDK's Matomo: one instance per process.
package org.matomo.sdk;

import android.content.Context;

public class Matomo {
    private static final Matomo INSTANCE = new Matomo();

    public static Matomo getInstance(Context context) {
        return INSTANCE;
    }
}
