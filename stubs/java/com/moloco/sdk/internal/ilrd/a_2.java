// Stand-in for an internal class of the Moloco SDK (not served here), under the obfuscated name the first commit calls (app.savedstate.ActionFunction): called members only, no-op.
package com.moloco.sdk.internal.ilrd;

public class a_2 {
    public static void a(a_2 self) {}
}
