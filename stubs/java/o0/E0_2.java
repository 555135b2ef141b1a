// Stand-in for a slot wrapper of a bundled UI runtime (not served here), under the obfuscated name the first commit calls (app.steps.DeferredCallDispatcher): the field read.
package o0;

public class E0_2 {
    public Object a;
}
