// Stand-in for an internal class of a bundled library (not callable here), under the obfuscated name the first commit calls (app.steps.ViewModelInitializer kind 2: a key joined from two parts): equal when both parts are equal.
package o0;

import java.util.Objects;

public class T_2 {
    public final Object a;
    public final Object b;

    public T_2(Object a, Object b) { this.a = a; this.b = b; }

    @Override public boolean equals(Object o) { return o instanceof T_2 && Objects.equals(a, ((T_2) o).a) && Objects.equals(b, ((T_2) o).b); }

    @Override public int hashCode() { return Objects.hash(a, b); }
}
