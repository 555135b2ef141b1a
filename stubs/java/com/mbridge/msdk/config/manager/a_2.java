// Stand-in for an internal class of the Mintegral SDK (not served here), under the name the first commit calls: called members only, no-op.
package com.mbridge.msdk.config.manager;

import android.content.Context;

public class a_2 {
    public static void a(a_2 self, Context context, String value) {}
}
