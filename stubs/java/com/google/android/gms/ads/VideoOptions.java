// Stand-in for Google Mobile Ads' video options (not served here): called members only; videos start muted.
package com.google.android.gms.ads;

public final class VideoOptions {
    public boolean getStartMuted() {
        return true;
    }
}
