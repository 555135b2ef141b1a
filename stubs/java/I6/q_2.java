// Stand-in for a stream description of a bundled media library (not served here), under the obfuscated name the first commit calls (app.dispatch.CallbackDispatcher): the fields read.
package I6;

public class q_2 {
    public long f;
    public long k;
}
