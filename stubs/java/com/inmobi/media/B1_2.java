// Stand-in for an internal class of the InMobi SDK (not served here), under the obfuscated name the first commit calls (app.dispatch.CallbackDispatcher): called members only, no-op.
package com.inmobi.media;

public class B1_2 {
    public static void a(Q4.b_2 target, Object value) {}
}
