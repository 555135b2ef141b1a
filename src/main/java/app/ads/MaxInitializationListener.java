/*
 * Connects the AppLovin SDK's initialization callback to a Kotlin coroutine. When the SDK reports
 * success, the listener logs it, sets AdManager.maxInitialized, completes
 * AdManager.initAdSDKCompleted with Unit, and then resumes the stored continuation with true. No
 * failure path exists, so the continuation only ever resumes with true.
 */
package app.ads;

import com.android.ad.AdManager;
import com.android.log.LogManager;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class MaxInitializationListener implements AppLovinSdk.SdkInitializationListener {
    public final Continuation<Boolean> continuation;

    public MaxInitializationListener(Continuation<Boolean> safeContinuation) {
        this.continuation = safeContinuation;
    }

    @Override // com.applovin.sdk.AppLovinSdk.SdkInitializationListener
    public final void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
        LogManager.INSTANCE.d("AdManager", "MAX SDK initialized successfully");
        AdManager.maxInitialized = true;
        AdManager.initAdSDKCompleted.complete(Unit.INSTANCE);
        Boolean bool = Boolean.TRUE;
        Continuation<Boolean> safeContinuation = this.continuation;
        safeContinuation.resumeWith(bool);
    }
}
