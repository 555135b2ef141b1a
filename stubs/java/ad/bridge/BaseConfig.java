// Stand-in for an internal class of the IronSource Ad Quality SDK (not served here), under the name
// the first commit uses: the base of an SDK's configuration, named by a string.
package ad.bridge;

import java.util.HashMap;

public abstract class BaseConfig {
    public final String value;

    public BaseConfig(String value) {
        this.value = value;
    }

    public abstract boolean isEnabled();

    public abstract String getName();

    public abstract HashMap createMap();

    public abstract Class getType(String name);
}
