// Stand-in for OMID's internal SDK state (not served here; attestation/g_2 calls it): no context is held.
package com.iab.omid.library.vungle.internal;

import android.content.Context;

public class g_2 {
    public static g_2 b() {
        return new g_2();
    }

    public Context a() {
        return null;
    }
}
