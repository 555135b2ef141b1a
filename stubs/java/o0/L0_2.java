// Stand-in for a slot table helper of a bundled UI runtime (not served here), under the obfuscated name the first commit calls (app.steps.DeferredCallDispatcher): called members only.
package o0;

public class L0_2 {
    /** Where the group's slots start: field 4 of its five-int record. */
    public static int c(int group, int[] groups) { return groups[group * 5 + 4]; }
}
