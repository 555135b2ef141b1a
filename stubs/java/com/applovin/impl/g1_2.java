// Stand-in for an internal class of the AppLovin SDK (not served here), under the name the first commit calls: called members only, no-op.
package com.applovin.impl;

import androidx.browser.customtabs.CustomTabsSession;
import java.util.List;

public class g1_2 {
    public static void b(g1_2 self, h1_2 callback, CustomTabsSession session) {}

    public static void a(g1_2 self, List list, CustomTabsSession session) {}
}
