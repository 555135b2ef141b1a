// Stand-in for Google Mobile Ads' MediationAppOpenAd (an app open ad a mediation adapter shows).
package com.google.android.gms.ads.mediation;

public interface MediationAppOpenAd {
    void showAd(android.content.Context context);
}
