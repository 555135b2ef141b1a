// Stand-in for an internal class of a bundled SDK (not served here), under the obfuscated name the first commit calls (app.dispatch.CallbackDispatcher): an exception type.
package U6;

public class q_2 extends RuntimeException {
}
