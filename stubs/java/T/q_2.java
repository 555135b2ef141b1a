// Stand-in for a camera library's texture view implementation (internal there), under the obfuscated name the first commit calls (app.dispatch.CallbackDispatcher): the field written.
package T;

public class q_2 {
    public final java.util.concurrent.atomic.AtomicReference<Object> k = new java.util.concurrent.atomic.AtomicReference<>();
}
