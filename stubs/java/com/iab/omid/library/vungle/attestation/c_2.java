// Stand-in for OMID's attestation settings (not served here; g_2 calls it): attestation is off.
package com.iab.omid.library.vungle.attestation;

import android.content.Context;

public class c_2 {
    public static c_2 a(Context context) {
        return new c_2();
    }

    public boolean b() {
        return false;
    }
}
