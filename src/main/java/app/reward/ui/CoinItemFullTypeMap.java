/*
 * Builds a table, indexed by CoinItemType ordinal, that gives case numbers 1 to 12 to twelve item
 * kinds, from BALANCE_CARD as 1 to SECTION_GROUP as 12. A constant that is left out keeps slot 0,
 * which matches no listed case.
 */
package app.reward.ui;

import com.hs.steps.model.CoinItemType;

/** Maps every CoinItemType ordinal to a switch case label. */
public abstract class CoinItemFullTypeMap {
    public static final int[] $SwitchMap$com$hs$steps$model$CoinItemType;

    static {
        // The array is sized from values() at class load, so it covers every ordinal present at
        // run time and lookups by ordinal stay in bounds.
        int[] is = new int[CoinItemType.values().length];
        // Each assignment is wrapped on its own, so a missing constant throws NoSuchFieldError and
        // skips only its own slot.
        try {
            is[CoinItemType.BALANCE_CARD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[CoinItemType.ECO_IMPACT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[CoinItemType.WALK_REWARD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[CoinItemType.WATER_REWARD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[CoinItemType.DAILY_TASK.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[CoinItemType.AUTO_MOVE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is[CoinItemType.CHECK_IN.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            is[CoinItemType.H5_TASK.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            is[CoinItemType.SECTION_HEADER.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            is[CoinItemType.EARN_MORE_HINT.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            is[CoinItemType.CASHOUT_SHARE_TASK.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            is[CoinItemType.SECTION_GROUP.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        // The field is assigned only after all twelve entries have been tried.
        $SwitchMap$com$hs$steps$model$CoinItemType = is;
    }
}
