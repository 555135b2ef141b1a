/*
 * Bundles a target object, two arguments and an integer opcode into a Runnable, so one class can
 * carry many unrelated deferred static calls. A constructor fixes all four final fields. run then
 * switches on the opcode, casts the fields to the types that branch expects and passes them to a
 * single static method. Opcode 0 reaches HighlightGuideView in this package, and the rest reach
 * imported library classes. Nothing is checked at construction, so the opcode, the objects given
 * and the field order each case reads must agree.
 */
package com.android.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.browser.customtabs.CustomTabsSession;

import com.applovin.impl.a1_2;
import com.applovin.impl.e3_2;
import com.applovin.impl.e5_2;
import com.applovin.impl.f2_2;
import com.applovin.impl.f5_2;
import com.applovin.impl.g1_2;
import com.applovin.impl.g2_2;
import com.applovin.impl.h1_2;
import com.applovin.impl.h4_2;
import com.applovin.impl.i_2;
import com.applovin.impl.mediation.ads.MaxAdViewImpl;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.n7_2;
import com.applovin.impl.n8_2;
import com.applovin.impl.p8_2;
import com.applovin.impl.r5_2;
import com.applovin.impl.sdk.AppLovinAdServiceImpl;
import com.applovin.impl.sdk.AppLovinError;
import com.applovin.impl.sdk.d_2;
import com.applovin.impl.sdk.l_2;
import com.applovin.impl.sdk.network.e_2;
import com.applovin.impl.sdk.o_2;
import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.applovin.impl.u4_2;
import com.applovin.impl.v2_2;
import com.applovin.impl.w0_2;
import com.applovin.impl.y1_2;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinPostbackListener;
import com.moloco.sdk.internal.unity_bridge.MolocoUnityLoadCallback;
import com.moloco.sdk.internal.unity_bridge.internal.a_2$a;
import com.moloco.sdk.publisher.MolocoAdError;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.ads.operation.load.LoadOperationState;

import java.util.List;
import java.util.concurrent.Executor;

// Runs one of several static callbacks, chosen by opcode, with the stored arguments.
public final class GuideDispatchRunnable implements Runnable {

    /**
     * Selects the branch in run. Values 0 to 28 each have their own case, and any other value,
     * negative ones included, falls to the default LoadOperationState branch.
     */
    public final   int      opcode;
    /**
     * Always the first argument of the static call in run. Its required type depends on the
     * opcode, from HighlightGuideView for 0 to LoadOperationState for the default.
     */
    public final   Object   target;
    /**
     * Most cases pass this as the second argument of the static call; cases 7 and 15 pass it
     * third.
     */
    public final   Object   arg2;
    /**
     * The counterpart of arg2: passed third in most cases and second in cases 7 and 15.
     */
    public final   Object   arg1;

    /**
     * Shortcut for opcode 7 only. The view lands in arg1 and the list in arg2, which is the order
     * case 7 reads them back, so h4_2.a receives (target, view, list).
     */
    public GuideDispatchRunnable(
            final h4_2 target,
            final View view,
            final List list
    ) {
        this.opcode = 7;
        this.target = target;
        this.arg1 = view;
        this.arg2 = list;
    }

    /**
     * General form. The parameters cross over when stored: parameter arg1 goes to field arg2 and
     * parameter arg2 to field arg1. As a result, most cases call their method with the values in
     * the order given here. For example, new GuideDispatchRunnable(x, "id", err, 10) ends in
     * MaxFullscreenAdImpl.b_2.b(x, "id", err).
     */
    public GuideDispatchRunnable(
            final Object target,
            final Object arg1,
            final Object arg2,
            final int opcode
    ) {
        this.opcode = opcode;
        this.target = target;
        this.arg2 = arg1;
        this.arg1 = arg2;
    }

    /**
     * Silences the unchecked warnings from casting to raw List and the notices about the casts
     * through Object.
     */
    @SuppressWarnings({"unchecked", "CastCanBeRemovedNarrowingVariableType", "RedundantCast"})
    @Override
    public final void run() {
        // Each case casts the Object fields to the types its callee declares. A mismatch between
        // the opcode and the stored objects therefore surfaces here as ClassCastException, not at
        // construction, while null fields pass any cast.
        switch (this.opcode) {
            // HighlightGuideView.limitTooltipHeight gets the guide view, the
            // FrameLayout.LayoutParams held in arg2 and the View held in arg1.
            case 0:
                HighlightGuideView.limitTooltipHeight(
                        ((HighlightGuideView) (Object) this.target),
                        ((FrameLayout.LayoutParams) (Object) this.arg2),
                        ((View) (Object) this.arg1)
                );

                return;

            case 1:
                a1_2.b(
                        ((a1_2) (Object) this.target),
                        ((w0_2) (Object) this.arg2),
                        ((Activity) (Object) this.arg1)
                );

                return;

            // This is the adview a_2 type. Later cases use other classes with the same a_2 or b_2
            // simple names from different packages, so each one is written fully qualified to keep
            // them apart.
            case 2:
                com.applovin.impl.adview.a_2.n(
                        ((com.applovin.impl.adview.a_2) (Object) this.target),
                        ((String) (Object) this.arg2),
                        ((String) (Object) this.arg1)
                );

                return;

            // Cases 3 and 4 share a g1_2 target and a CustomTabsSession in arg1. Only the arg2
            // type (h1_2 or List) and the method, b or a, differ.
            case 3:
                g1_2.b(
                        ((g1_2) (Object) this.target),
                        ((h1_2) (Object) this.arg2),
                        ((CustomTabsSession) (Object) this.arg1)
                );

                return;

            case 4:
                g1_2.a(
                        ((g1_2) (Object) this.target),
                        ((List) (Object) this.arg2),
                        ((CustomTabsSession) (Object) this.arg1)
                );

                return;

            case 5:
                g2_2.b(
                        ((g2_2) (Object) this.target),
                        ((f2_2) (Object) this.arg2),
                        ((List) (Object) this.arg1)
                );

            // break has the same effect as return here, because nothing follows the switch; the
            // same holds at case 10.
            break;

            case 6:
                h4_2.d(
                        ((h4_2) (Object) this.target),
                        ((String) (Object) this.arg2),
                        ((Runnable) (Object) this.arg1)
                );

                return;

            // Reads arg1 before arg2, matching the three-argument constructor. Through the general
            // constructor, opcode 7 would need the list as parameter arg1 and the view as
            // parameter arg2, for example new GuideDispatchRunnable(h, list, view, 7).
            case 7:
                h4_2.a(
                        ((h4_2) (Object) this.target),
                        ((View) (Object) this.arg1),
                        ((List) (Object) this.arg2)
                );

                return;

            case 8:
                MaxAdViewImpl.l(
                        ((MaxAdViewImpl) (Object) this.target),
                        ((com.applovin.impl.mediation.ads.a_2.a_3) (Object) this.arg2),
                        ((i_2) (Object) this.arg1)
                );

                return;

            case 9:
                MaxFullscreenAdImpl.b_2.d(
                        ((MaxFullscreenAdImpl.b_2) (Object) this.target),
                        ((e3_2) (Object) this.arg2),
                        ((MaxAd) (Object) this.arg1)
                );

                return;

            case 10:
                MaxFullscreenAdImpl.b_2.b(
                        ((MaxFullscreenAdImpl.b_2) (Object) this.target),
                        ((String) (Object) this.arg2),
                        ((MaxError) (Object) this.arg1)
                );

            break;

            case 11:
                n7_2.b(
                        ((l_2) (Object) this.target),
                        ((String) (Object) this.arg2),
                        ((com.applovin.impl.sdk.ad.b_2) (Object) this.arg1)
                );

                return;

            case 12:
                n8_2.g(
                        ((n8_2) (Object) this.target),
                        ((e_2) (Object) this.arg2),
                        ((AppLovinPostbackListener) (Object) this.arg1)
                );

                return;

            case 13:
                p8_2.b(
                        ((WebView) (Object) this.target),
                        ((String) (Object) this.arg2),
                        ((u4_2) (Object) this.arg1)
                );

                return;

            case 14:
                r5_2.e(
                        ((r5_2) (Object) this.target),
                        ((f5_2) (Object) this.arg2),
                        ((e5_2.a_2) (Object) this.arg1)
                );

                return;

            // Also reads arg1 before arg2. Through the general constructor, the listener goes in
            // parameter arg1 and the ad in parameter arg2, yet f receives the ad first. Case 16,
            // on the same service type, keeps the usual order.
            case 15:
                AppLovinAdServiceImpl.f(
                        (AppLovinAdServiceImpl) this.target,
                        (AppLovinAd) this.arg1,
                        (AppLovinAdLoadListener) this.arg2
                );
                return;

            case 16:
                AppLovinAdServiceImpl.b((AppLovinAdServiceImpl) this.target,
                        (AppLovinError) this.arg2,
                        (AppLovinAdLoadListener) this.arg1);
                return;

            case 17:
                d_2.a((d_2) this.target,
                        (com.applovin.impl.sdk.ad.b_2) this.arg2,
                        (d_2.b_2) this.arg1);
                return;

            case 18:
                com.applovin.impl.sdk.network.b_2.e((com.applovin.impl.sdk.network.b_2) this.target,
                        (com.applovin.impl.sdk.network.d_2) this.arg2,
                        (AppLovinPostbackListener) this.arg1);
                return;

            case 19:
                // The only case that passes a field uncast: arg1 goes on as a plain Object, while
                // arg2 must be a Long or null.
                o_2.a(((o_2) this.target),
                        ((Long) this.arg2),
                        this.arg1);
                return;

            case 20:
                ImageViewUtils.e(
                        ((l_2) (Object) this.target),
                        ((Bitmap) (Object) this.arg2),
                        ((ImageView) (Object) this.arg1)
                );

                return;

            case 21:
                u4_2.a((u4_2) this.target,
                        (Executor) this.arg2,
                        (u4_2.b_2) this.arg1);
                return;

            case 22:
                v2_2.j(
                        ((MaxAdReviewListener) (Object) this.target),
                        ((String) (Object) this.arg2),
                        ((MaxAd) (Object) this.arg1)
                );
                return;

            case 23:
                y1_2.m(
                        ((y1_2) (Object) this.target),
                        ((com.applovin.impl.b_2) (Object) this.arg2),
                        ((u4_2) (Object) this.arg1)
                );
                return;

            case 24:
                com.mbridge.msdk.config.manager.a_2.a(
                        ((com.mbridge.msdk.config.manager.a_2) (Object) this.target),
                        ((Context) (Object) this.arg2),
                        ((String) (Object) this.arg1)
                );
                return;

            // Cases 25 and 26 both take a MolocoUnityLoadCallback and a String. Case 25 requires
            // the narrower MolocoAdError.AdCreateError, and case 26 accepts any MolocoAdError.
            case 25:
                com.moloco.sdk.internal.unity_bridge.internal.a_2.a(
                        ((MolocoUnityLoadCallback) (Object) this.target),
                        ((String) (Object) this.arg2),
                        ((MolocoAdError.AdCreateError) (Object) this.arg1)
                );
                return;

            case 26:
                a_2$a.a(
                        ((MolocoUnityLoadCallback) (Object) this.target),
                        ((String) (Object) this.arg2),
                        ((MolocoAdError) (Object) this.arg1)
                );
                return;

            case 27:
                // Cases 27 and 28 mirror each other on UnityAds. Case 27 takes a show listener and
                // calls a, case 28 takes a load listener and calls c, and both pass a Throwable
                // from arg1.
                UnityAds.a(
                        ((IUnityAdsShowListener) (Object) this.target),
                        ((String) (Object) this.arg2),
                        ((Throwable) (Object) this.arg1)
                );

                return;

            case 28:
                UnityAds.c(
                        ((IUnityAdsLoadListener) (Object) this.target),
                        ((String) (Object) this.arg2),
                        ((Throwable) (Object) this.arg1)
                );

                return;

            // Catch-all. Any opcode without its own case, such as 29 or -1, is treated as a
            // LoadOperationState call, so the fields must then fit these three casts.
            default:
                LoadOperationState.b(
                        ((LoadOperationState) (Object) this.target),
                        ((UnityAds.UnityAdsLoadError) (Object) this.arg2),
                        ((String) (Object) this.arg1)
                );

                return;
        }
    }
}
