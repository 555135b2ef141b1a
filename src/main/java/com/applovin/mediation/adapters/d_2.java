/*
 * Wraps one of two MolocoMediationAdapter creation handlers as a Kotlin two-argument function, and
 * which constructor built it decides which handler runs. Both constructors put the adapter in b
 * and the parameters in c, but they swap the roles of d and e. For banners, d holds the ad format
 * and e the view listener. For native ads, d holds the native listener and e the Activity. invoke
 * casts its arguments to the ad and an AdCreateError and forwards them to j or b, returning that
 * handler's result.
 */
package com.applovin.mediation.adapters;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.moloco.sdk.publisher.Banner;
import com.moloco.sdk.publisher.MolocoAdError;
import com.moloco.sdk.publisher.NativeAd;

public final class d_2 implements kotlin.jvm.functions.Function2 {
    // Selects the callback: 0 = banner creation, 1 = native ad creation
    public final int a;
    public final MolocoMediationAdapter b;
    public final Object d;
    public final Object e;
    public final MaxAdapterResponseParameters c;

    public d_2(MolocoMediationAdapter adapter, MaxAdFormat adFormat, MaxAdViewAdapterListener listener,
            MaxAdapterResponseParameters parameters) {
        // This constructor fixes kind 0, so the banner branch in invoke always finds a MaxAdFormat
        // in d and a view listener in e.
        a = 0;
        this.b = adapter;
        d = adFormat;
        this.e = listener;
        this.c = parameters;
    }

    public d_2(MolocoMediationAdapter adapter, MaxNativeAdAdapterListener listener,
            MaxAdapterResponseParameters parameters, Activity activity) {
        // Kind 1 falls to the default branch, which reads d as the native listener and e as the
        // Activity.
        a = 1;
        this.b = adapter;
        d = listener;
        this.c = parameters;
        this.e = activity;
    }

    @Override
    public final Object invoke(Object adObject, Object errorObject) {
        switch (a) {
            case 0:
                {
                    Banner banner = (Banner) adObject;
                    MolocoAdError.AdCreateError error = (MolocoAdError.AdCreateError) errorObject;
                    MolocoMediationAdapter adapter = this.b;
                    MaxAdFormat adFormat = (MaxAdFormat) d;
                    MaxAdapterResponseParameters parameters = this.c;
                    return MolocoMediationAdapter.j(adapter, adFormat, (MaxAdViewAdapterListener) this.e, parameters,
                            banner, error);
                }
            default:
                {
                    NativeAd ad = (NativeAd) adObject;
                    MolocoAdError.AdCreateError error = (MolocoAdError.AdCreateError) errorObject;
                    MolocoMediationAdapter adapter = this.b;
                    MaxAdapterResponseParameters parameters = this.c;
                    Activity activity = (Activity) this.e;
                    return MolocoMediationAdapter.b(adapter, (MaxNativeAdAdapterListener) d, parameters, activity,
                            ad, error);
                }
        }
    }
}
