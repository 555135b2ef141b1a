package app.ads;

import app.core.VoidValue;
import com.android.ad.AdManager;
import com.android.log.LogManager;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import kotlin.coroutines.SafeContinuation;

public final class MaxInitializationListener implements AppLovinSdk.SdkInitializationListener {
    public final SafeContinuation continuation;

    public MaxInitializationListener(SafeContinuation safeContinuation) {
        this.continuation = safeContinuation;
    }

    @Override // com.applovin.sdk.AppLovinSdk.SdkInitializationListener
    public final void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
        LogManager.INSTANCE.d("AdManager", "MAX SDK initialized successfully");
        // The flag and the shared completion signal are set before resuming, so the resumed caller
        // sees both.
        AdManager.maxInitialized = true;
        AdManager.initAdSDKCompleted.complete(VoidValue.INSTANCE);
        Boolean bool = Boolean.TRUE;
        SafeContinuation safeContinuation = this.continuation;
        // Always resumes with true; this listener never reports failure.
        safeContinuation.resumeWith(bool);
    }
}
