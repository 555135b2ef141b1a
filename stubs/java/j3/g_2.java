// Stand-in for an internal class of a bundled library (not callable here), under the obfuscated name the first commit calls (a transport runtime's critical section; app.tree.EnergyBallLayoutRunnable kind 2): no-op.
package j3;

public class g_2 {
    public g_2(Object store, int kind) {}
}
