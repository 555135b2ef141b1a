// Stand-in for an internal class of a bundled SDK (not served here), under the obfuscated name the first commit calls (app.beneficiary.ActionClickListener's last branch): called members only, no-op.
package D6;

public class I_2 {
    public Object f0() { return null; }

    public void v0(Object value) {}
}
