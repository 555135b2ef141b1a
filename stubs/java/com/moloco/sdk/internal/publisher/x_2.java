// Stand-in for an internal class of the Moloco SDK (not served here), under the obfuscated name the first commit calls (app.steps.DeferredCallDispatcher): called members only, no-op.
package com.moloco.sdk.internal.publisher;

public class x_2 {
    public static void b(com.moloco.sdk.publisher.MolocoInitializationListener listener, com.moloco.sdk.publisher.MolocoInitStatus status) {}
}
