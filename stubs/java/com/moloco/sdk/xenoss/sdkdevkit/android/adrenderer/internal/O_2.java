// Stand-in for an internal class of the Moloco SDK (not served here), under the obfuscated name the first commit calls: called members only, no-op.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.w_2;

public class O_2 {
    public static class b {
        public static void a(O_2 owner, w_2 adLoad, com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b_2 loader) {}
    }
}
