// Stand-in for an internal class of a bundled SDK (not served here), under the obfuscated name the first commit calls (app.dispatch.CallbackDispatcher): called members only, no-op.
package u8;

public class F_2 {
    public void a(i3.b_2 item) {}
}
