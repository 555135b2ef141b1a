// Stand-in for an internal class of the Mintegral SDK (not served here), under the obfuscated name the first commit calls (app.dispatch.CallbackDispatcher): called members only, no-op.
package com.mbridge.msdk.config.component.info.provider;

public class a_2 {
    public static void a(a_2 self, java.util.Map<?, ?> params) {}
}
