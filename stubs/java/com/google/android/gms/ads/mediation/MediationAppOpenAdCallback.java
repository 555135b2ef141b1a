// Stand-in for Google Mobile Ads' MediationAppOpenAdCallback.
package com.google.android.gms.ads.mediation;

public interface MediationAppOpenAdCallback {
}
