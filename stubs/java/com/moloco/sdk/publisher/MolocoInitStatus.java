// Stand-in for the Moloco SDK's initialization status (not served here), under the obfuscated name the first commit calls (app.steps.DeferredCallDispatcher): a type only.
package com.moloco.sdk.publisher;

public class MolocoInitStatus {
}
