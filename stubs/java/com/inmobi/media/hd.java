// Stand-in for an internal class of the InMobi SDK (not served here), under the obfuscated name the first commit calls: called members only, no-op.
package com.inmobi.media;

public class hd {
    public static void a(hd self) {}
}
