// Stand-in for an ad SDK's HTTP-client internal under the obfuscated name the first commit uses (not served here): the data of a received response.
package ta;

import kotlin.coroutines.CoroutineContext;

public class g_2 {
    public final xa.u_2 a;
    public final Ea.d_2 b;
    public final xa.n_2 c;
    public final xa.t_2 d;
    public final Object e;
    public final CoroutineContext f;

    public g_2(xa.u_2 status, Ea.d_2 requestTime, xa.n_2 headers, xa.t_2 version, Object body, CoroutineContext callContext) {
        this.a = status; this.b = requestTime; this.c = headers; this.d = version; this.e = body; this.f = callContext;
    }
}
