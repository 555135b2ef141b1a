// Stand-in for an internal class of the Mintegral SDK (not served here), under the obfuscated name the first commit calls: called members only, no-op.
package com.mbridge.msdk.config.component.wei;

public class WeiCpt {
    public static void g(WeiCpt self, com.mbridge.msdk.config.component.wei.model.a_2 model) {}
}
