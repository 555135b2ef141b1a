// Stand-in for a comparator interface of a bundled library (not served here), under the obfuscated name the first commit calls (app.dispatch.CallbackDispatcher): called members only.
package U6;

public interface s_2 {
    int b(Object value);
}
