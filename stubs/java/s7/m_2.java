// Stand-in for an internal class of a bundled SDK (not served here), under the obfuscated name the first commit calls (app.beneficiary.ActionClickListener's last branch): the fields it reads, nothing more.
package s7;

public class m_2 {
    public int k;
    public L l;
    public J j;

    public static class L { public F f; }

    public static class F { public Object[] j; }

    public static class J { public android.app.Dialog k; }
}
