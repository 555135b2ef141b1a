// Stand-in for an internal of the Vungle SDK (not served here), under the obfuscated name the first commit calls: no-op.
package com.vungle.ads.internal.platform;

public class c_2 {
    public static void a(c_2 self, com.vungle.ads.internal.network.w_2 response) {}
}
