// Stand-in for the base app open ad of a mediation adapter (ad SDK code, not served here): holds the
// load callback, the ad configuration and, once loaded, the holder of the network's splash handler.
package appopen;

import balance.BalanceAccessor;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAppOpenAd;
import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback;

public abstract class BaseAppOpenAd implements MediationAppOpenAd {
    public final MediationAdLoadCallback<MediationAppOpenAd, MediationAppOpenAdCallback> callback;
    public final BalanceAccessor accessor;
    public AdHolder adHolder;

    public BaseAppOpenAd(MediationAdLoadCallback<MediationAppOpenAd, MediationAppOpenAdCallback> callback, BalanceAccessor accessor) {
        this.callback = callback;
        this.accessor = accessor;
    }

    public static class AdHolder {
        public Object handler;
    }
}
