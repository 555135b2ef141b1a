// Stand-in for a marker interface of a bundled media library (not served here), under the obfuscated name the first commit calls (app.dispatch.CallbackDispatcher): no members called.
package r2;

public interface d_2 {
}
