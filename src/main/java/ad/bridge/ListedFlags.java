package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListedFlags {
    public final boolean secondFlag;
    public final boolean firstFlag;
    public final List items;

    public ListedFlags(boolean present, boolean absent, ArrayList list) {
        firstFlag = present;
        secondFlag = absent;
        items = Collections.unmodifiableList(new ArrayList(list));
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && ListedFlags.class == other.getClass()) {
            ListedFlags listedFlags = (ListedFlags) other;
            if (firstFlag!= listedFlags.firstFlag) {
                return false;
            } else if (secondFlag!= listedFlags.secondFlag) {
                return false;
            } else {
                return items.equals(listedFlags.items);
            }
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return 31 * (31 * (firstFlag ? 1 : 0) + (secondFlag ? 1 : 0)) + items.hashCode();
    }

    @Override
    public final String toString() {
        return StringFog.decrypt("","") + firstFlag + StringFog.decrypt("","") + secondFlag + StringFog.decrypt("","") + items + "}";
    }
}
