// Stand-in for an internal class of a bundled library (not callable here), under the obfuscated name the first commit calls (app.steps.ViewModelInitializer kind 2: wraps the grouped map).
package q0;

public class a_2 {
    public final Y.v_2 a;

    public a_2(Y.v_2 map) { this.a = map; }
}
