// Stand-in for an ad SDK's HTTP-client internal under the obfuscated name the first commit uses (not served here): a request's attributes by key.
package ta;

import java.util.HashMap;
import java.util.Map;

public class c_2 {
    private final Map<Object, Object> values = new HashMap<>();

    public Object d(Object key) { return values.get(key); }
}
