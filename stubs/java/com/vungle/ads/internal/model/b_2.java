// Stand-in for an internal of the Vungle SDK (not served here), under the obfuscated name the first commit calls: a type only.
package com.vungle.ads.internal.model;

public class b_2 {
}
