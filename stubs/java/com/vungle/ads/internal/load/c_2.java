// Stand-in for an internal of the Vungle SDK (not served here), under the obfuscated name the first commit calls: no-op.
package com.vungle.ads.internal.load;

public final class c_2 {
    public static void a(g_2 result, com.vungle.ads.internal.model.b_2 model) {}
}
