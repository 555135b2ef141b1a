// Stand-in for an internal of a UI toolkit's saved-state support under the obfuscated name the first commit uses (not served here): a saveable value's holder (saver a, registry b, key c, value d, inputs e, registry entry f); a() registers it again.
package x0;

public class a_2 {
    public t6.g_2 a;
    public c_2 b;
    public String c;
    public Object d;
    public Object[] e;
    public Object f;

    public void a() {}
}
