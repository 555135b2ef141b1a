// Stand-in for an internal class of the Moloco SDK (not served here), under the obfuscated name the first commit calls: called members only, no-op.
package com.moloco.sdk.internal.publisher;

public class H_2 {
    public static void a(J_2 owner) {}

    public static void a(J_2 owner, H_2 listener, boolean success) {}
}
