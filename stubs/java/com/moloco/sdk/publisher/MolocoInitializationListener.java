// Stand-in for the Moloco SDK's initialization listener (not served here), under the obfuscated name the first commit calls (app.steps.DeferredCallDispatcher): a type only.
package com.moloco.sdk.publisher;

public interface MolocoInitializationListener {
}
