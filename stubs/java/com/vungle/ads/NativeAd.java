// Stand-in for the Vungle SDK (not served here): called members only; nothing is loaded or shown.
package com.vungle.ads;

import android.content.Context;

public class NativeAd {
    public int adOptionsPosition;
    public BaseAdListener adListener;
    public String adapterAdFormat;
    public final VideoOptions videoOptions = new VideoOptions();
    public final AdConfig adConfig = new AdConfig();

    public NativeAd(Context context, String placementId) {}

    public void load(String adMarkup) {}

    public static class VideoOptions {
        public void setStartMuted(boolean startMuted) {}
    }
}
