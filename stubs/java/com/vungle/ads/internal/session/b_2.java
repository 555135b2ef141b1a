// Stand-in for an internal of the Vungle SDK (not served here), under the obfuscated name the first commit calls: no-op.
package com.vungle.ads.internal.session;

public class b_2 {
    public static void a(b_2 self, String value) {}
}
