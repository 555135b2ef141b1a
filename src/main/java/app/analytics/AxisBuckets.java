/*
 * Holds five lookup tables, each built once when the class loads, that pair a numeric key with a
 * short text label in ascending key order. Callers read the public static lists directly, and
 * nothing here chooses a bucket for a given value.
 */
package app.analytics;

import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

/**
 * Abstract with no abstract members, so it cannot be instantiated directly and only carries the
 * static tables.
 */
public abstract class AxisBuckets {
    public static final List<Pair<Integer, String>> cadenceBuckets;
    public static final List<Pair<Long, String>> longIntervals;
    public static final List<Pair<Long, String>> minuteIntervals;
    public static final List<Pair<Long, String>> shortIntervals;
    public static final List<Pair<Integer, String>> stepCounts;

    static {
        // Nine Long keys from 30 to 43200; longIntervals repeats these same nine pairs as its
        // first entries.
        shortIntervals = CollectionsKt.listOf(new Pair[]{
                new Pair(30L, "s30"),
                new Pair(60L, "m1"),
                new Pair(300L, "m5"),
                new Pair(600L, "m10"),
                new Pair(1800L, "m30"),
                new Pair(3600L, "h1"),
                new Pair(7200L, "h2"),
                new Pair(18000L, "h5"),
                new Pair(43200L, "h12")});
        // Fifteen entries: the nine from shortIntervals followed by six larger keys up to 2592000,
        // so the list stays ascending.
        longIntervals = CollectionsKt.listOf(new Pair[]{
                new Pair(30L, "s30"),
                new Pair(60L, "m1"),
                new Pair(300L, "m5"),
                new Pair(600L, "m10"),
                new Pair(1800L, "m30"),
                new Pair(3600L, "h1"),
                new Pair(7200L, "h2"),
                new Pair(18000L, "h5"),
                new Pair(43200L, "h12"),
                new Pair(86400L, "d1"),
                new Pair(172800L, "d2"),
                new Pair(259200L, "d3"),
                new Pair(604800L, "d7"),
                new Pair(1209600L, "d14"),
                new Pair(2592000L, "d30")});
        // Shares the first five pairs of shortIntervals, but labels 3600 as "m60" where the other
        // two Long tables label it "h1", so a label must be looked up in the table the key came
        // from.
        minuteIntervals = CollectionsKt.listOf(new Pair[]{
                new Pair(30L, "s30"),
                new Pair(60L, "m1"),
                new Pair(300L, "m5"),
                new Pair(600L, "m10"),
                new Pair(1800L, "m30"),
                new Pair(3600L, "m60")});
        // Integer keys, not Long, so these pairs cannot stand in for the interval tables; seven
        // entries from 1 to 10000.
        stepCounts = CollectionsKt.listOf(new Pair[]{
                new Pair(1, "s1"),
                new Pair(100, "s100"),
                new Pair(500, "s500"),
                new Pair(1000, "s1000"),
                new Pair(2000, "s2000"),
                new Pair(5000, "s5000"),
                new Pair(10000, "s10000")});
        cadenceBuckets = CollectionsKt.listOf(new Pair[]{
                new Pair(1, "c1"),
                new Pair(3, "c3"),
                new Pair(5, "c5"),
                new Pair(10, "c10"),
                new Pair(20, "c20"),
                new Pair(30, "c30"),
                new Pair(50, "c50"),
                new Pair(80, "c80"),
                new Pair(100, "c100"),
                new Pair(120, "c120")});
    }
}
