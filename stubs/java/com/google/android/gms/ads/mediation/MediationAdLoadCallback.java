// Stand-in for Google Mobile Ads' mediation load callback (not served here): called members only.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

public interface MediationAdLoadCallback<A, C> {
    void onFailure(AdError error);
}
