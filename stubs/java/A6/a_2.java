// Stand-in for an internal class of a bundled library (not callable here), under the obfuscated name the first commit calls (a transport runtime's synchronization failure; app.tree.EnergyBallLayoutRunnable kind 2).
package A6;

public class a_2 extends RuntimeException {}
