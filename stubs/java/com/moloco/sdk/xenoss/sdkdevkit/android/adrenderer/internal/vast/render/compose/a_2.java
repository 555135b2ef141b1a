// Stand-in for an internal class of the Moloco SDK (not served here), under the obfuscated name the first commit calls: called members only, no-op.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose;

import F0.c_2;
import kotlin.jvm.functions.Function0;

public class a_2 {
    public static class c {
        public static void a(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.h_2 owner, Function0<?> onClick, c_2 composer, c_2 changed) {}
    }
}
