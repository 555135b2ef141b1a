// Stand-in for an internal class of a bundled SDK (not served here), under the obfuscated name the first commit calls (app.steps.DeferredCallDispatcher): a type only.
package F3;

public class a_2 {
}
