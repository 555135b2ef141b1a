// Stand-in for an internal class of the InMobi SDK (not served here), under the obfuscated name the first commit calls: called members only, no-op.
package com.inmobi.media;

public class xa_2 {
    public static void a(xa_2 self, Pe value) {}

    public static void a(xa_2 self, Hf param, gi assets) {}
}
