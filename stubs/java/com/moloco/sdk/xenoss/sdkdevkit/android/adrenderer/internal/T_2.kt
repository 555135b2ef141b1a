// Stand-in for an internal class of the Moloco SDK (not served here), under the obfuscated names the first commit calls (app.steps.DeferredCallDispatcher kinds 11 and 12): called members only, no-op.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal

import android.view.View
import androidx.lifecycle.LifecycleOwner

class T_2 {
    class a {
        class a

        companion object {
            @JvmStatic fun a(view: View, value: a) {}
        }
    }

    class b {
        companion object {
            @JvmStatic fun a(owner: LifecycleOwner, event: F3.a_2) {}
        }
    }
}
