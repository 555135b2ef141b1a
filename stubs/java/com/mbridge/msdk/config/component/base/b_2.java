// Stand-in for an internal component of the Mintegral SDK (not served here), under the obfuscated name TaskRunnable kind 1 names: a type only.
package com.mbridge.msdk.config.component.base;

public class b_2 {
}
