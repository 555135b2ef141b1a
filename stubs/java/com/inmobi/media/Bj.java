// Stand-in for an internal class of the InMobi SDK (not served here), under the obfuscated name the first commit calls: called members only, no-op.
package com.inmobi.media;

public class Bj {
    public static void a(Bj self, com.inmobi.media.ads.network.inmobiJson.model.Image image, android.view.View v) {}
}
