package com.android.ad;

/**
 * What an ad load or show reports back. Each listener overrides only the callbacks it needs.
 */
public interface OnAdListener {
    default void onAdLoading() {
    }

    default void onAdLoadSucceed() {
    }

    default void onAdLoadFailed() {
    }

    default void onAdRewardSucceed() {
    }

    default void onAdRewardFailed() {
    }

    default void onAdFinished(boolean isRewardSuccess) {
    }
}
