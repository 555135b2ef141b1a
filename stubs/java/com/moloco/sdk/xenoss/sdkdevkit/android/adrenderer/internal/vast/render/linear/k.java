// Stand-in for an internal class of the Moloco SDK (not served here), under the obfuscated name the first commit calls: a type only.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear;

public class k {
}
