// Stand-in for an internal class of the Mintegral SDK (not served here), under the obfuscated name the first commit calls: called members only, no-op.
package com.mbridge.msdk.config.component.info.provider.subprovider;

import android.content.Context;

public class e_2 {
    public static void b(e_2 self, com.mbridge.msdk.config.component.info.provider.listener.a_2 listener) {}

    public static void a(e_2 self, Context context) {}
}
