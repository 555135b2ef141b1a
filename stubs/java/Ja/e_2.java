// Stand-in for an ad SDK's HTTP-client internal under the obfuscated name the first commit uses (not served here): a body channel reading a wrapped stream in a call's context.
package Ja;

import kotlin.coroutines.CoroutineContext;

public class e_2 extends io.ktor.utils.io.t_2 {
    public final jb.b_2 a;
    public final CoroutineContext b;

    public e_2(jb.b_2 source, CoroutineContext context) { this.a = source; this.b = context; }
}
