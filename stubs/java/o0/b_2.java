// Stand-in for a composition helper of a bundled UI runtime (not served here), under the obfuscated name the first commit calls (app.steps.CoinListFunction's last branch): called members only.
package o0;

public class b_2 {
    /** The changed flags passed on to a restarted group, unchanged. */
    public static int o(int flags) {
        return flags;
    }

    public static void a(u0_2 owner, w0.i_2 content, n_2 composer, int changed) {}
}
