// Stand-in for an internal class of a bundled SDK (not served here), under the obfuscated name the first commit calls (app.dispatch.CallbackDispatcher): a type only.
package Q6;

public class l_2 {
}
