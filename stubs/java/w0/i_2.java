// Stand-in for an internal class of a bundled UI runtime (not served here), under the obfuscated name the first commit calls (app.steps.CoinListFunction's last branch): a type only.
package w0;

public class i_2 {
}
