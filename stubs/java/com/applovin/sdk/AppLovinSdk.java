// Stand-in for the AppLovin SDK entry point (no network, no real ads): initialisation completes at
// once; the mediation debugger shows nothing; no mediated networks are installed. A test's own call
// to failNextLoad / failNextShow makes the next MAX load or show fail.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxMediatedNetworkInfo;

import java.util.Collections;
import java.util.List;

public class AppLovinSdk {
    private static final AppLovinSdk INSTANCE = new AppLovinSdk();
    private static String nextLoadError;
    private static String nextShowError;
    /** Revenue, in USD, that each shown ad reports. */
    public static double revenuePerAd = 0.01;
    private AppLovinSdkInitializationConfiguration configuration;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    public void initialize(AppLovinSdkInitializationConfiguration configuration, SdkInitializationListener listener) {
        this.configuration = configuration;
        post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
    }

    public void showMediationDebugger() {
    }

    public List<MaxMediatedNetworkInfo> getAvailableMediatedNetworks() {
        return Collections.emptyList();
    }

    public static void failNextLoad(String message) {
        nextLoadError = message;
    }

    public static void failNextShow(String message) {
        nextShowError = message;
    }

    public static String takeLoadError() {
        String error = nextLoadError;
        nextLoadError = null;
        return error;
    }

    public static String takeShowError() {
        String error = nextShowError;
        nextShowError = null;
        return error;
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
