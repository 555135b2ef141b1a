// Stand-in for Google Mobile Ads' MediationAdLoadCallback (mediation adapters' load result).
package com.google.android.gms.ads.mediation;

public interface MediationAdLoadCallback<AdT, CallbackT> {
}
