// Stand-in for an internal class of the AppLovin SDK (not served here), under the name the first commit calls: called members only, no-op.
package com.applovin.impl;

public class r5_2 {
    public static void e(r5_2 self, f5_2 item, e5_2.a_2 listener) {}
}
