// Stand-in for OMID's attestation message listener (not served here; g_2 calls it): registers nothing.
package com.iab.omid.library.applovin.attestation;

import android.webkit.WebView;

public class f_2 {
    public static void a(WebView webView) {
    }
}
