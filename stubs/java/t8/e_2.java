// Stand-in for a callback interface of a bundled library (not served here), under the obfuscated name the first commit calls (app.dispatch.CallbackDispatcher): called members only.
package t8;

public interface e_2 {
    void accept(Object value);
}
