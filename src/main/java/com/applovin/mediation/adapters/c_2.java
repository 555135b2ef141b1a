/*
 * Adapts two different Moloco creation callbacks to one Kotlin two-argument function, and the int
 * passed to the constructor chooses which one runs. invoke casts its first argument to the ad and
 * its second to an AdCreateError. It then forwards both, with the five captured objects, to
 * MolocoMediationAdapter.c for kind 0, or to a_2.a for any other kind. What fields b to f mean
 * depends on the kind. Objects passed in the wrong order make the casts throw ClassCastException
 * when invoke runs, not when the object is built.
 */
package com.applovin.mediation.adapters;

import android.app.Activity;
import android.os.Handler;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.moloco.sdk.internal.unity_bridge.MolocoUnityLoadCallback;
import com.moloco.sdk.internal.unity_bridge.internal.a_2;
import com.moloco.sdk.publisher.InterstitialAd;
import com.moloco.sdk.publisher.MolocoAdError;
import com.moloco.sdk.publisher.NativeAd;

public final class c_2 implements kotlin.jvm.functions.Function2 {
    // Selects the callback: 0 = native ad view creation, otherwise Unity bridge interstitial creation
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;
    public final Object f;

    public c_2(Object first, Object second, Object third, Object fourth, Object fifth, int kind) {
        a = kind;
        b = first;
        c = second;
        d = third;
        e = fourth;
        f = fifth;
    }

    @Override
    public final Object invoke(Object adObject, Object errorObject) {
        switch (a) {
            case 0:
                {
                    NativeAd ad = (NativeAd) adObject;
                    MolocoAdError.AdCreateError error = (MolocoAdError.AdCreateError) errorObject;
                    MolocoMediationAdapter adapter = (MolocoMediationAdapter) this.b;
                    MaxAdFormat adFormat = (MaxAdFormat) this.c;
                    MaxAdapterResponseParameters parameters = (MaxAdapterResponseParameters) this.e;
                    Activity activity = (Activity) this.f;
                    // Field d, the third constructor argument, is the listener, and it sits
                    // between the format and the parameters in the handler's argument list.
                    return MolocoMediationAdapter.c(adapter, adFormat, (MaxAdViewAdapterListener) d, parameters,
                            activity, ad, error);
                }
            default:
                {
                    InterstitialAd ad = (InterstitialAd) adObject;
                    MolocoAdError.AdCreateError error = (MolocoAdError.AdCreateError) errorObject;
                    return a_2.a((Handler) this.b, (a_2) this.c, (String) d, (String) this.e,
                            (MolocoUnityLoadCallback) this.f, ad, error);
                }
        }
    }
}
