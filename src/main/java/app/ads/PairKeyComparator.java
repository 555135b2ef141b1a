/*
 * Orders Kotlin Pair objects by their String first elements. A null key sorts before any non-null
 * key, and other argument types throw ClassCastException.
 */
package app.ads;

import kotlin.Pair;
import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class PairKeyComparator implements Comparator {
    @Override
    public final int compare(Object left, Object right) {
        return ComparisonsKt.compareValues((String) ((Pair) left).getFirst(), (String) ((Pair) right).getFirst());
    }
}
