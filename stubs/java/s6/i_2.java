// Stand-in for an internal class of a bundled library (not callable here), under the obfuscated name the first commit calls (a transport runtime's transport context; app.tree.EnergyBallLayoutRunnable kind 2): no members called.
package s6;

public class i_2 {}
