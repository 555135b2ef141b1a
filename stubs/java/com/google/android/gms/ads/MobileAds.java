// Stand-in for Google Mobile Ads' MobileAds (no network, no real ads): initialisation completes at
// once with the MobileAds adapter ready; the ad inspector closes with no error. A test's own call to
// failNextLoad / failNextShow makes the next load or show fail.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {
    private static InitializationStatus initializationStatus;
    private static RequestConfiguration requestConfiguration;
    static String nextLoadError;
    static String nextShowError;
    /** Value of the paid event each shown ad reports, in micros of USD. */
    public static long paidValueMicros = 10_000L;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        initializationStatus = new InitializationStatus(Collections.singletonMap(
                MobileAds.class.getName(), new AdapterStatus(AdapterStatus.State.READY, "ready")));
        post(() -> listener.onInitializationComplete(initializationStatus));
    }

    public static InitializationStatus getInitializationStatus() {
        return initializationStatus;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        post(() -> listener.onAdInspectorClosed(null));
    }

    public static void failNextLoad(String message) {
        nextLoadError = message;
    }

    public static void failNextShow(String message) {
        nextShowError = message;
    }

    static String takeLoadError() {
        String error = nextLoadError;
        nextLoadError = null;
        return error;
    }

    static String takeShowError() {
        String error = nextShowError;
        nextShowError = null;
        return error;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
