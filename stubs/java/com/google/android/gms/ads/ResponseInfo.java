// Stand-in for Google Mobile Ads' ResponseInfo: which adapter served the ad.
package com.google.android.gms.ads;

public class ResponseInfo {
    public String getMediationAdapterClassName() {
        return MobileAds.class.getName();
    }
}
