// Stand-in for an internal class of the AppLovin SDK (not served here), under the obfuscated name the first commit calls (app.dispatch.CallbackDispatcher): types only.
package com.applovin.impl.sdk;

public class d_2 {
    public interface b_2 {
        void a(a_2 event);
    }

    public static class a_2 {
    }
}
