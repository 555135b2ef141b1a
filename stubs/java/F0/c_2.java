// Stand-in for an internal class of a bundled UI runtime (not served here), under the obfuscated name the first commit calls (app.steps.CoinListFunction kinds 1-3): a type only.
package F0;

public class c_2 {
}
