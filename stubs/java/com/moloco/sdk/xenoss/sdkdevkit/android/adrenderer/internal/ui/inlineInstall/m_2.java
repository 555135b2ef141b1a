// Stand-in for an internal class of the Moloco SDK (not served here), under the obfuscated name the first commit calls: called members only, no-op.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall;

public class m_2 {
    public static void a(android.content.pm.PackageManager packageManager, android.content.Intent intent) {}

    public static void a(String first, String second, String third) {}
}
