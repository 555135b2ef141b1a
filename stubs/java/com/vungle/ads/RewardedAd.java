// Stand-in for the Vungle SDK (not served here): called members only; nothing is loaded or shown.
package com.vungle.ads;

import android.content.Context;

public class RewardedAd {
    public BaseAdListener adListener;
    public String adapterAdFormat;

    public RewardedAd(Context context, String placementId, AdConfig adConfig) {}

    public void setUserId(String userId) {}

    public void load(String adMarkup) {}
}
