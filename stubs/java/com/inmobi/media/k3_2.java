// Stand-in for an internal class of the InMobi SDK (not served here), under the obfuscated name the first commit calls: called members only, no-op.
package com.inmobi.media;

public class k3_2 {
    public static void b(U2_2 value) {}
}
