/*
 * Starts the attestation message listener on a WebView through f_2, but only when the
 * WEB_MESSAGE_LISTENER feature exists and the c_2 check succeeds. It returns true only on that
 * path.
 */
package com.iab.omid.library.vungle.attestation;

import app.work.ViewFinder;

import android.webkit.WebView;

import androidx.annotation.NonNull;

public class g_2 {
    public static boolean a(@NonNull WebView webView) {
        try {
            if (ViewFinder.hasFeature("WEB_MESSAGE_LISTENER")
                    && c_2.a(com.iab.omid.library.vungle.internal.g_2.b().a()).b()) {
                f_2.a(webView);
                return true;
            }
        } catch (NoClassDefFoundError ignored) {
            // A missing androidx.webkit class or any other exception is logged here instead of
            // thrown, and the method returns false.
            com.iab.omid.library.vungle.utils.d_2.a("androidx.webkit not available, skipping attestation listener initialization");
        } catch (Exception e) {
            com.iab.omid.library.vungle.utils.d_2.a("Error during initialization of AttestationMessageListener", e);
        }
        return false;
    }
}
