// Stand-in for a utility class of a bundled media library (not served here), under the obfuscated name the first commit calls (app.dispatch.CallbackDispatcher): called members only.
package r2;

public class u_2 {
    /** The value held within [min, max]. */
    public static long i(long value, long min, long max) { return Math.max(min, Math.min(value, max)); }
}
