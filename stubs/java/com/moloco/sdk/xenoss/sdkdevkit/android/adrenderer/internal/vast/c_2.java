// Stand-in for an internal class of the Moloco SDK (not served here), under the obfuscated name the first commit calls: called members only, no-op.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast;

import android.content.Context;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.a_2;
import kotlin.jvm.functions.Function2;

public class c_2 {
    public static void a(Function2<?, ?, ?> owner, a_2 asset, Context context) {}
}
