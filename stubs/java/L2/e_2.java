// Stand-in for a callback interface of a bundled media library (not served here), under the obfuscated name the first commit calls (app.dispatch.CallbackDispatcher): called members only.
package L2;

public interface e_2 {
    long a(long time);
}
