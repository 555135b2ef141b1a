// Stand-in for an internal component of the Mintegral SDK (not served here), under the obfuscated name the first commit calls (app.dispatch.CallbackDispatcher): called members only, no-op.
package com.mbridge.msdk.config.component.vc;

public class VCCpt {
    public static void g(VCCpt self) {}
}
