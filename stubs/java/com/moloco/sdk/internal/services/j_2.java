// Stand-in for an internal class of the Moloco SDK (not served here), under the obfuscated name the first commit calls: called members only, no-op.
package com.moloco.sdk.internal.services;

public class j_2 {
}
