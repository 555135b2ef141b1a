// Stand-in for an internal class of the Moloco SDK (not served here), under the obfuscated name the first commit calls (and app.steps.DeferredCallDispatcher kind 15): called members only, no-op.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast;

import com.moloco.sdk.common_adapter_internal.ScreenData;
import java.util.List;

public class e_2 {
    public static void a(e_2 owner, ScreenData screen, List<?> list) {}

    public static void a(e_2 self, a_2 value) {}

    public static class a_2 {
    }
}
