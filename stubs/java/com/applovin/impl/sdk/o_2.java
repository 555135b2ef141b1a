// Stand-in for an internal class of the AppLovin SDK (not served here), under the name the first commit calls: called members only, no-op.
package com.applovin.impl.sdk;

public class o_2 {
    public static void a(o_2 self, Long value, Object extra) {}
}
