// Stand-in for Moloco's AppLovin MAX mediation adapter (ad SDK code, not served here): the ad-creation
// callbacks its lambdas call, which report nothing.
package com.applovin.mediation.adapters;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.moloco.sdk.publisher.Banner;
import com.moloco.sdk.publisher.InterstitialAd;
import com.moloco.sdk.publisher.MolocoAdError;
import com.moloco.sdk.publisher.NativeAd;
import com.moloco.sdk.publisher.RewardedInterstitialAd;

import kotlin.Unit;

public class MolocoMediationAdapter {
    public static Unit a(MolocoMediationAdapter adapter, MaxInterstitialAdapterListener listener, MaxAdapterResponseParameters parameters, InterstitialAd ad, MolocoAdError.AdCreateError error) {
        return Unit.INSTANCE;
    }

    public static Unit f(MolocoMediationAdapter adapter, MaxRewardedAdapterListener listener, MaxAdapterResponseParameters parameters, RewardedInterstitialAd ad, MolocoAdError.AdCreateError error) {
        return Unit.INSTANCE;
    }

    public static Unit j(MolocoMediationAdapter adapter, MaxAdFormat format, MaxAdViewAdapterListener listener, MaxAdapterResponseParameters parameters, Banner banner, MolocoAdError.AdCreateError error) {
        return Unit.INSTANCE;
    }

    public static Unit b(MolocoMediationAdapter adapter, MaxNativeAdAdapterListener listener, MaxAdapterResponseParameters parameters, Activity activity, NativeAd ad, MolocoAdError.AdCreateError error) {
        return Unit.INSTANCE;
    }

    public static Unit c(MolocoMediationAdapter adapter, MaxAdFormat format, MaxAdViewAdapterListener listener, MaxAdapterResponseParameters parameters, Activity activity, NativeAd ad, MolocoAdError.AdCreateError error) {
        return Unit.INSTANCE;
    }
}
