// Stand-in for an internal class of the AppLovin SDK (not served here), under the obfuscated name the first commit calls (app.dispatch.CallbackDispatcher): called members only, no-op.
package com.applovin.impl.sdk;

public class e_2 {
    public static void d(e_2 self, d_2.a_2 event) {}
}
