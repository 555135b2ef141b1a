// Stand-in for a bundled collection helper (not served here; app.keyline.KeylineState names it app.format.StringFormatter): the element that many places from the end.
package app.format;

import java.util.List;

public final class StringFormatter {
    public static Object get(int fromEnd, List list) {
        return list.get(list.size() - fromEnd);
    }
}
