// Stand-in for an ad SDK's HTTP-client internal under the obfuscated name the first commit uses (not served here): an HTTP status, its code in a_5 and its reason phrase in b; p maps the known codes.
package xa;

import java.util.HashMap;
import java.util.Map;

public class u_2 {
    public static final Map<Integer, u_2> p = new HashMap<>();
    public static final u_2 d = known(204, "No Content");
    public static final u_2 h = known(304, "Not Modified");

    public final int a_5;
    public final String b;

    public u_2(int code, String description) { this.a_5 = code; this.b = description; }

    private static u_2 known(int code, String description) {
        u_2 status = new u_2(code, description);
        p.put(code, status);
        return status;
    }
}
