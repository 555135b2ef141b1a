// Stand-in for an internal class of a bundled SDK (not served here), under the obfuscated name the first commit calls (app.beneficiary.ActionClickListener's last branch): a type only.
package r7;

public class g_2 {
    public g_2(f_2 source) {}
}
