// Stand-in for an internal class of a bundled SDK (not served here), under the obfuscated name the first commit calls (app.dispatch.CallbackDispatcher): called members only, matches nothing.
package U6;

public class k {
    public boolean c(D6.U subject) { return false; }
}
