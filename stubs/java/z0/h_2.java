// Stand-in for a slot location of a bundled UI tooling library (not served here), under the obfuscated name the first commit calls (app.steps.DeferredCallDispatcher): group a and slot b.
package z0;

public class h_2 {
    public final int a;
    public final Integer b;

    public h_2(int group, Integer slot) { a = group; b = slot; }
}
