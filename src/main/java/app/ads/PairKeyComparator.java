package app.ads;

import app.core.ValuePair;
import app.pipeline.StringOrder;

import java.util.Comparator;

public final class PairKeyComparator implements Comparator {
    @Override
    public final int compare(Object left, Object right) {
        // Orders by first element; a non-String first element throws ClassCastException.
        return StringOrder.compareStrings((String) ((ValuePair) left).first, (String) ((ValuePair) right).first);
    }
}
