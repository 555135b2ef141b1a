// Stand-in for the composer of a bundled UI runtime (not served here), under the obfuscated name the first commit calls (app.steps.CoinListFunction's last branch): a type only.
package o0;

public class n_2 {
}
