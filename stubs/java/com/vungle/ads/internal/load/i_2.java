// Stand-in for an internal of the Vungle SDK (not served here), under the obfuscated name the first commit calls: no-op.
package com.vungle.ads.internal.load;

public final class i_2 {
    public static void a(j_2 callback, Throwable throwable) {}
}
