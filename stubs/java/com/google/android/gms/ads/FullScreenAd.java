// Part of the Google Mobile Ads stand-in (no maker's class): what the stand-in's interstitial and
// rewarded ads share. A show reports shown, the paid event, the reward (rewarded ads only), then
// dismissed, each on the main thread; a show that a test made fail reports the error only.
package com.google.android.gms.ads;

import android.app.Activity;

import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class FullScreenAd {
    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo();
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public OnPaidEventListener getOnPaidEventListener() {
        return onPaidEventListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    protected void showAd(Activity activity, OnUserEarnedRewardListener rewardListener) {
        String error = MobileAds.takeShowError();
        MobileAds.post(() -> {
            FullScreenContentCallback callback = fullScreenContentCallback;
            if (error != null) {
                if (callback != null) callback.onAdFailedToShowFullScreenContent(new AdError(error));
                return;
            }
            if (callback != null) callback.onAdShowedFullScreenContent();
            if (onPaidEventListener != null) {
                onPaidEventListener.onPaidEvent(new AdValue(MobileAds.paidValueMicros, "USD"));
            }
            if (rewardListener != null) rewardListener.onUserEarnedReward(new RewardItem() {});
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }

    protected static <T> void load(AdLoadCallback<T> callback, T ad) {
        String error = MobileAds.takeLoadError();
        MobileAds.post(() -> {
            if (error != null) callback.onAdFailedToLoad(new LoadAdError(error));
            else callback.onAdLoaded(ad);
        });
    }
}
