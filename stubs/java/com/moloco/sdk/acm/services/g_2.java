// Stand-in for an internal class of the Moloco SDK (not served here), under the obfuscated name the first commit calls (app.savedstate.ActionFunction): called members only, no-op.
package com.moloco.sdk.acm.services;

public class g_2 {
    public static void a(g_2 self) {}
}
