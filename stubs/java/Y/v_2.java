// Stand-in for an internal class of a bundled library (not callable here), under the obfuscated name the first commit calls (app.steps.ViewModelInitializer kind 2: a map of fixed capacity with keys b and values c).
package Y;

import java.util.Objects;

public class v_2 {
    public Object[] b;
    public Object[] c;

    public v_2(int capacity) { b = new Object[capacity]; c = new Object[capacity]; }

    /** The key's slot, or the inverse of the first free slot when the key is absent. */
    public int d(Object key) {
        for (int i = 0; i < b.length; i++) {
            if (b[i] == null) return ~i;
            if (Objects.equals(b[i], key)) return i;
        }
        return ~b.length;
    }
}
