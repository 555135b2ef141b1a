/*
 * Holds a stack of lists, seeded with one empty inner list, and a counter starting at zero.
 */
package ad.bridge;

import java.util.ArrayList;

public final class NestedListHolder {
    public final ArrayList stack = new ArrayList();
    public int count = 0;

    public NestedListHolder() {
        this.stack.add(0, new ArrayList());
    }
}
