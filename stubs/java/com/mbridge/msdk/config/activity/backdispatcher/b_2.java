// Stand-in for a back-press callback of the Mintegral SDK (not served here), under the obfuscated name the first commit calls (app.dispatch.CallbackDispatcher): called members only.
package com.mbridge.msdk.config.activity.backdispatcher;

public interface b_2 {
    void a();
}
