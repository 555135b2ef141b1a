// Stand-in for an internal class of the AppLovin SDK (not served here), under the name the first commit calls: called members only, no-op.
package com.applovin.impl;

public class a1_2 {
    public static void b(a1_2 self, w0_2 state, android.app.Activity activity) {}
}
