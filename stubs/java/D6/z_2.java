// Stand-in for an internal class of a bundled library (not callable here), under the obfuscated name the first commit calls (a transport runtime's reschedule section; app.tree.EnergyBallLayoutRunnable kind 2): no-op.
package D6;

public class z_2 {
    public z_2(y6.h_2 uploader, s6.i_2 context, int attempt) {}
}
