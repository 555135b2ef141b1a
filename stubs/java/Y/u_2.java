// Stand-in for an internal class of a bundled library (not callable here), under the obfuscated name the first commit calls (app.steps.ViewModelInitializer kind 2: a growing list of entries).
package Y;

public class u_2 extends java.util.ArrayList<Object> {
    public u_2(int capacity) { super(capacity); }

    public void a(Object element) { add(element); }
}
