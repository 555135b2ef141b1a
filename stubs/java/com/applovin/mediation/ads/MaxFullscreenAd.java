// Part of the AppLovin MAX stand-in (no maker's class): what the stand-in's interstitial and
// rewarded ads share. loadAd calls back loaded (or the error a test asked for) on the main thread;
// showAd reports displayed, the revenue, the reward (rewarded ads only), then hidden.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

public abstract class MaxFullscreenAd {
    private final MaxAd ad;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;

    protected MaxFullscreenAd(String adUnitId, MaxAdFormat format) {
        ad = new MaxAd(adUnitId, format);
    }

    protected void setAdListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        String error = AppLovinSdk.takeLoadError();
        AppLovinSdk.post(() -> {
            ready = error == null;
            if (listener == null) return;
            if (error != null) listener.onAdLoadFailed(ad.getAdUnitId(), new MaxError(error));
            else listener.onAdLoaded(ad);
        });
    }

    /**
     * The activity goes unused, and no show here ever calls onAdClicked, which MAX calls when the
     * ad is tapped.
     */
    public void showAd(Activity activity) {
        String error = AppLovinSdk.takeShowError();
        AppLovinSdk.post(() -> {
            MaxAdListener current = listener;
            if (error != null || !ready) {
                if (current != null) current.onAdDisplayFailed(ad, new MaxError(error != null ? error : "Ad not ready"));
                return;
            }
            ready = false;
            if (current != null) current.onAdDisplayed(ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
            if (current instanceof MaxRewardedAdListener) {
                ((MaxRewardedAdListener) current).onUserRewarded(ad, new MaxReward() {});
            }
            if (current != null) current.onAdHidden(ad);
        });
    }

    public void destroy() {
        listener = null;
        revenueListener = null;
        ready = false;
    }
}
