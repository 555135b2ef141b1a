// Stand-in for an internal class of a bundled library (not callable here), under the obfuscated name the first commit calls (kotlinx.serialization's generated descriptor, internal there; app.steps.DeferredCallDispatcher kind 19): its element names e.
package qb;

public class b0_2 {
    public String[] e;
    private int n;

    public b0_2(String serialName, int count) { e = new String[count]; }

    public void j(String name, boolean optional) { e[n++] = name; }
}
