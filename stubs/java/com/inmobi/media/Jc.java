// Stand-in for an internal class of the InMobi SDK (not served here), under the obfuscated name the first commit calls: called members only, no-op.
package com.inmobi.media;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;

public class Jc {
    public static void a(Jc owner, de listener, AdMetaInfo info, InMobiNative ad) {}

    public static void a(Jc owner, AdMetaInfo info, InMobiNative ad) {}

    public static void a(Jc owner, lk error, InMobiNative ad) {}

    public static void a(Jc owner, InMobiAdRequestStatus status, InMobiNative ad) {}
}
