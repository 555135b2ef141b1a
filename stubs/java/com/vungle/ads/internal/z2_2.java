// Stand-in for an internal of the Vungle SDK (not served here), under the obfuscated name the first commit calls: no-op.
package com.vungle.ads.internal;

public final class z2_2 {
    public static void a(com.vungle.ads.BidTokenCallback callback, app.lazy.LazyValue value) {}
}
