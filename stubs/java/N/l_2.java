// Stand-in for a camera library's surface output (internal there), under the obfuscated name the first commit calls (app.dispatch.CallbackDispatcher): the field written.
package N;

public class l_2 {
    public Object k;
}
