// Stand-in for an internal class of the AppLovin SDK (not served here), under the name the first commit calls: called members only, no-op.
package com.applovin.impl;

import java.util.List;

public class g2_2 {
    public static void b(g2_2 self, f2_2 item, List list) {}
}
