// Stand-in for an internal class of the Moloco SDK (not served here), under the obfuscated name the first commit calls (app.savedstate.ActionFunction): called members only, no-op.
package com.moloco.sdk.internal;

public class b_2 {
    public static void a(b_2 self) {}
}
