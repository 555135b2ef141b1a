// Stand-in for a function interface of a bundled library (not served here), under the obfuscated name the first commit calls (app.dispatch.CallbackDispatcher): called members only.
package C0;

public interface e_2 {
    Object invoke(Object value);
}
