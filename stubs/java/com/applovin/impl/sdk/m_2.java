// Stand-in for an internal class of the AppLovin SDK (not served here), under the obfuscated name the first commit calls (app.tree.EnergyBallLayoutRunnable kind 1): called members only, no-op.
package com.applovin.impl.sdk;

public class m_2 {
    public static void b(m_2 target, String name, int count, String value) {}
}
