// Stand-in for an internal class of a bundled library (not callable here), under the obfuscated name the first commit calls (kotlinx.serialization's enum descriptor, internal there; app.tree.EcoDetailInvoker and app.steps.DeferredCallDispatcher kind 19).
package qb;

public class w_2 extends b0_2 {
    public w_2(String serialName, int count) { super(serialName, count); }
}
