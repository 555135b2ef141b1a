// Stand-in for a callback of the Vungle (Liftoff) SDK (not served here), under the obfuscated name the first commit calls (app.dispatch.CallbackDispatcher): called members only.
package com.vungle.ads.internal.ui.view;

public interface b_2 {
    void a(float x, float y);
}
