// Stand-in for an internal class of the Moloco SDK (not served here), under the name the first commit calls: called members only, no-op.
package com.moloco.sdk.internal.unity_bridge.internal;

import android.os.Handler;

import com.moloco.sdk.internal.unity_bridge.MolocoUnityLoadCallback;
import com.moloco.sdk.internal.unity_bridge.MolocoUnityShowCallback;
import com.moloco.sdk.publisher.InterstitialAd;
import com.moloco.sdk.publisher.MolocoAdError;
import kotlin.Unit;

public class a_2 {
    public static void a(MolocoUnityShowCallback callback, String value) {}

    public static void a(MolocoUnityLoadCallback callback, String value, MolocoAdError.AdCreateError error) {}

    public static Unit a(Handler handler, a_2 bridge, String placement, String adUnit, MolocoUnityLoadCallback callback, InterstitialAd ad, MolocoAdError.AdCreateError error) {
        return Unit.INSTANCE;
    }
}
