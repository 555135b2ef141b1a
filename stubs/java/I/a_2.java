// Stand-in for a function interface of a bundled library (not served here), under the obfuscated name the first commit calls (app.dispatch.CallbackDispatcher): called members only.
package I;

public interface a_2 {
    Object apply_2(Object value);
}
