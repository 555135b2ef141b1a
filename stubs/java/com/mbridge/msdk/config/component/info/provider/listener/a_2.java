// Stand-in for a listener of the Mintegral SDK (not served here), under the obfuscated name the first commit calls (app.dispatch.CallbackDispatcher, com.adjust.sdk.n_2): called members only.
package com.mbridge.msdk.config.component.info.provider.listener;

public interface a_2 {
    void a(java.util.Map<?, ?> params);
}
