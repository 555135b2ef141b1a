// Stand-in for a function interface of a bundled library (not served here), under the obfuscated name the first commit calls (app.dispatch.CallbackDispatcher): called members only.
package s;

public interface a_2 {
    y8.r_2 apply(Object value);
}
