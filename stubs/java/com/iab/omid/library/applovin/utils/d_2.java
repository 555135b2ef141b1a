// Stand-in for OMID's internal logger (not served here; attestation/g_2 calls it): logs nothing.
package com.iab.omid.library.applovin.utils;

public class d_2 {
    public static void a(String message) {
    }

    public static void a(String message, Exception e) {
    }
}
