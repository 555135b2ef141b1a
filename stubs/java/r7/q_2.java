// Stand-in for an internal class of a bundled SDK (not served here), under the obfuscated name the first commit calls (app.beneficiary.ActionClickListener's last branch): called members only.
package r7;

public class q_2 {
    public A a;

    public q_2(app.task2.X_2 entry, Object item) {}

    public static class A { public Object c; }
}
