// Stand-in for an internal class of a bundled library (not callable here), under the obfuscated name the first commit calls (a transport runtime's uploader; app.tree.EnergyBallLayoutRunnable kind 2): called members only, no-op.
package y6;

public class h_2 {
    public android.content.Context a;
    public Object c;
    public D d = new D();
    public Object f;

    public void a(s6.i_2 context, int attempt) {}

    public static class D { public void a(s6.i_2 context, int attempt, boolean force) {} }
}
