// Stand-in for an internal class of the Mintegral SDK (not served here), under the obfuscated name the first commit calls: called members only, no-op.
package com.mbridge.msdk.setting;

public class i_2 {
    public static void a(String value, i_2 self) {}
}
