// Stand-in for an internal class of a bundled SDK (not served here), under the obfuscated name the first commit calls (app.beneficiary.ActionClickListener's last branch): the fields it reads, nothing more.
package s7;

public class u_2 {
    public A a;
    public Object b;
    public Object c;

    public static class A { public B b; }

    public static class B { public Object c; }
}
