// Stand-in for an internal class of the AppLovin SDK (not served here), under the obfuscated name the first commit calls: called members only, no-op.
package com.applovin.impl.sdk.ad;

public class b_2 {
    public static Object r(d_2 ad, com.applovin.impl.j5_2 value) { return null; }
}
