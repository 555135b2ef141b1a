/*
 * Builds a table indexed by ProgressType ordinal: WALK_REWARD gives 1 and WATER_REWARD gives 2,
 * and every other constant reads 0.
 */
package app.reward.ui;

import com.hs.steps.model.ProgressType;

/** Maps ProgressType ordinals to switch case labels. */
public abstract class ProgressTypeMap {
    public static final int[] $SwitchMap$com$hs$steps$model$ProgressType;

    static {
        int[] is = new int[ProgressType.values().length];
        // A constant missing at run time throws NoSuchFieldError, which is caught so that the
        // remaining entry still loads.
        try {
            is[ProgressType.WALK_REWARD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[ProgressType.WATER_REWARD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$hs$steps$model$ProgressType = is;
    }
}
