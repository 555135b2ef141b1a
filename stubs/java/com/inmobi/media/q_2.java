// Stand-in for an internal class of the InMobi SDK (not served here), under the obfuscated name the first commit calls: called members only, no-op.
package com.inmobi.media;

public class q_2 {
    public static Object a(android.content.Context context) { return null; }

    public static void a(android.content.Context context, k value) {}
}
