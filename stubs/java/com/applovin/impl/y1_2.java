// Stand-in for an internal class of the AppLovin SDK (not served here), under the name the first commit calls: called members only, no-op.
package com.applovin.impl;

public class y1_2 {
    public static void m(y1_2 self, b_2 item, u4_2 task) {}
}
