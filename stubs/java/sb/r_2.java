// Stand-in for a kotlinx.serialization JSON internal (not callable here), under the obfuscated name the first commit calls (app.steps.DeferredCallDispatcher): called members only, no-op.
package sb;

public class r_2 {
    public static void n(kotlinx.serialization.descriptors.SerialDescriptor descriptor, kotlinx.serialization.json.Json json) {}
}
