// Stand-in for an internal class of the Moloco SDK (not served here), under the obfuscated name the first commit calls: called members only, no-op.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose;

import F0.c_2;
import kotlin.jvm.functions.Function0;

public class h_2 {
    public static class c {
        public static void a(Function0<?> owner, com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.k linear, c_2 composer, c_2 changed) {}
    }
}
