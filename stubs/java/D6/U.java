// Stand-in for an internal class of a bundled SDK (not served here), under the obfuscated name the first commit calls (app.dispatch.CallbackDispatcher): a type only.
package D6;

public class U {
}
