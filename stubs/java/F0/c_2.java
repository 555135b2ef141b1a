// Stand-in for Compose's Offset (Compose is not in this build), under the obfuscated name the first commit calls (app.steps.CoinListFunction kinds 1-3, ui.painter.Painter): b is the zero offset.
package F0;

public class c_2 {
    public static final long b = 0L;
}
