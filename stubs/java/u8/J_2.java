// Stand-in for an internal class of a bundled SDK (not served here), under the obfuscated name the first commit calls (app.beneficiary.ActionClickListener's last branch): called members only, no-op.
package u8;

public class J_2 {
    public static Object s(Object value) { return null; }
}
