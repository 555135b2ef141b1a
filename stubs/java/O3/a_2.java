// Stand-in for a slot reader helper of a bundled UI runtime (not served here), under the obfuscated name the first commit calls (app.steps.DeferredCallDispatcher): called members only, finds nothing.
package O3;

public class a_2 {
    public static Object X(z0.c_2.Reader reader, int group, Integer slot) { return java.util.Collections.emptyList(); }
}
