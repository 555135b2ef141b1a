// Stand-in for an internal class of the AppLovin SDK (not served here), under the name the first commit calls: called members only, no-op.
package com.applovin.impl;

import android.view.View;
import java.util.List;

public class h4_2 {
    public static void d(h4_2 self, String value, Runnable action) {}

    public static void a(h4_2 self, View view, List list) {}
}
