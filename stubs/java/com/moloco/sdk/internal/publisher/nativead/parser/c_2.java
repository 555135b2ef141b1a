// Stand-in for an internal class of the Moloco SDK (not served here), under the obfuscated name the first commit calls: called members only, no-op.
package com.moloco.sdk.internal.publisher.nativead.parser;

public class c_2 {
    public static Object a(android.content.Context context) { return null; }
}
