// Stand-in for a hash set of a bundled collection library (newer than the served one), under the obfuscated name the first commit calls (app.steps.DeferredCallDispatcher): the metadata words a and slots b, empty.
package Y;

public class w_2 {
    public long[] a = new long[] { 0x8080808080808080L, 0x8080808080808080L };
    public Object[] b = new Object[8];
}
