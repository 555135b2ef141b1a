// Stand-in for an internal pipeline step of the Mintegral SDK (not served here), under the obfuscated name TaskRunnable kind 1 calls: called members only, no-op.
package com.mbridge.msdk.config.component.pipeline;

import com.mbridge.msdk.config.component.base.b_2;

public class a_2 {
    public static void c(a_2 pipeline, b_2 component) {
    }
}
