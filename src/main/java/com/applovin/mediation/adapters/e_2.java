/*
 * Turns a Moloco interstitial or rewarded-interstitial creation result into a call on
 * MolocoMediationAdapter, as a Kotlin two-argument function. The constructor's kind picks the
 * branch. invoke casts the first argument to the ad and the second to an AdCreateError, then
 * passes both with the stored adapter, listener and parameters to a or f. The listener is stored
 * as the shared MaxAdapterListener type and narrowed in each branch. It must be an interstitial
 * listener for kind 0 and a rewarded listener for any other kind, or the cast throws
 * ClassCastException.
 */
package com.applovin.mediation.adapters;

import com.applovin.mediation.adapter.listeners.MaxAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.moloco.sdk.publisher.InterstitialAd;
import com.moloco.sdk.publisher.MolocoAdError;
import com.moloco.sdk.publisher.RewardedInterstitialAd;

public final class e_2 implements kotlin.jvm.functions.Function2 {
    // Selects the callback: 0 = interstitial creation, otherwise rewarded interstitial creation
    public final int a;
    public final MolocoMediationAdapter b;
    public final MaxAdapterListener d;
    public final MaxAdapterResponseParameters c;

    public e_2(MolocoMediationAdapter adapter, MaxAdapterListener listener, MaxAdapterResponseParameters parameters,
            int kind) {
        a = kind;
        b = adapter;
        d = listener;
        c = parameters;
    }

    @Override
    public final Object invoke(Object adObject, Object errorObject) {
        switch (a) {
            case 0:
                {
                    InterstitialAd ad = (InterstitialAd) adObject;
                    MolocoAdError.AdCreateError error = (MolocoAdError.AdCreateError) errorObject;
                    MolocoMediationAdapter adapter = this.b;
                    MaxAdapterResponseParameters parameters = this.c;
                    return MolocoMediationAdapter.a(adapter, (MaxInterstitialAdapterListener) d, parameters, ad,
                            error);
                }
            // Any kind other than 0 lands here, not only 1.
            default:
                {
                    RewardedInterstitialAd ad = (RewardedInterstitialAd) adObject;
                    MolocoAdError.AdCreateError error = (MolocoAdError.AdCreateError) errorObject;
                    MolocoMediationAdapter adapter = this.b;
                    MaxAdapterResponseParameters parameters = this.c;
                    return MolocoMediationAdapter.f(adapter, (MaxRewardedAdapterListener) d, parameters, ad, error);
                }
        }
    }
}
