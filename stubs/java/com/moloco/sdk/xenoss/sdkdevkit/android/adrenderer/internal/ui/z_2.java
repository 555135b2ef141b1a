// Stand-in for an internal class of the Moloco SDK (not served here), under the obfuscated name the first commit calls: called members only, no-op.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui;

import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.a_2.a_3.c_2;
import kotlin.jvm.functions.Function1;
import runtime.StateValue;

public class z_2 {
    public static void a(Function1<?, ?> owner, StateValue state, c_2 adSize) {}
}
