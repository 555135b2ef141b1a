// Stand-in for a function class of a bundled library (not served here), under the obfuscated name the first commit calls (app.dispatch.CallbackDispatcher; ui.painter.Painter creates kind 2, its draw lambda): called members only.
package C0;

public class e_2 {
    public e_2(Object target, int kind) {
    }

    public Object invoke(Object value) {
        return null;
    }
}
