// Stand-in for an ad SDK's HTTP-client internal under the obfuscated name the first commit uses (not served here): a wrapped response stream.
package jb;

import java.io.InputStream;

public class b_2 {
    public final InputStream a;

    public b_2(InputStream stream) { this.a = stream; }
}
