// Stand-in for the Vungle SDK's thread helper (not served here), under the obfuscated name the first
// commit calls: b runs the action on the calling thread.
package com.vungle.ads.internal.util;

import kotlin.jvm.functions.Function0;

public final class y_2 {
    public static void b(Function0<?> action) {
        action.invoke();
    }
}
