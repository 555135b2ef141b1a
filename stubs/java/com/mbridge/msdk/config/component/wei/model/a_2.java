// Stand-in for an internal class of the Mintegral SDK (not served here), under the obfuscated name the first commit calls: called members only, no-op.
package com.mbridge.msdk.config.component.wei.model;

public class a_2 {
}
