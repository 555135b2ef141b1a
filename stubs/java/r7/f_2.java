// Stand-in for an internal class of a bundled SDK (not served here), under the obfuscated name the first commit calls (app.beneficiary.ActionClickListener's last branch): called members only, no-op.
package r7;

public class f_2 {
    public java.util.Map<Object, Object> y = new java.util.HashMap<>();

    public f_2(Object source) {}

    public void a(Object value) {}

    public void e(Object value) {}
}
