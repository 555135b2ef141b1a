// Stand-in for an internal class of a bundled library (not callable here), under the obfuscated name the first commit calls (a transport runtime's synchronization guard; app.tree.EnergyBallLayoutRunnable kind 2): called members only.
package z6;

public interface h_2 {
    Object t(Object section);
}
