/*
 * Builds a smaller table indexed by CoinItemType ordinal, for task kinds only: H5_TASK gives 1,
 * DAILY_TASK 2 and CASHOUT_SHARE_TASK 3. Every other type, such as BALANCE_CARD, reads back 0.
 */
package app.reward.ui;

import com.hs.steps.model.CoinItemType;

/** Maps CoinItemType ordinals to switch case labels for the task items. */
public abstract class CoinItemTypeMap {
    public static final int[] $SwitchMap$com$hs$steps$model$CoinItemType;

    static {
        int[] is = new int[CoinItemType.values().length];
        // A NoSuchFieldError for an absent constant is ignored, so its slot stays 0.
        try {
            is[CoinItemType.H5_TASK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[CoinItemType.DAILY_TASK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[CoinItemType.CASHOUT_SHARE_TASK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$hs$steps$model$CoinItemType = is;
    }
}
