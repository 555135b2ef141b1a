// Stand-in for an internal class of the Moloco SDK (not served here), under the obfuscated name the first commit calls: called members only, no-op.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose;

import F0.c_2;
import kotlin.jvm.functions.Function0;

public class f_2 {
    public static class b {
        public static void a(Function0<?> owner, com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.e_2 decoration, c_2 composer, c_2 changed) {}
    }
}
