// Stand-in for an internal class of the Mintegral SDK (not served here), under the obfuscated name the first commit calls: called members only, no-op.
package com.mbridge.msdk.config.component.info.provider.subprovider;

public class a_2 {
    public static void a(a_2 self, com.mbridge.msdk.config.component.info.provider.listener.a_2 listener) {}
}
