// Stand-in for a state holder of a bundled UI runtime (not served here), under the obfuscated name the first commit calls (app.steps.DeferredCallDispatcher): a type only.
package o0;

public class d0_2 {
}
