// Stand-in for an ad SDK's HTTP-client internal under the obfuscated name the first commit uses (not served here): response headers by lower-case name.
package xa;

import java.util.List;
import java.util.Map;

public class n_2 {
    public final Map<String, List<String>> a;

    public n_2(Map<String, List<String>> values, int flags) { this.a = values; }
}
