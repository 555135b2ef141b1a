/*
 * Builds a lookup indexed by CheckInDayStatus ordinal: CLAIMED gives 1, TODAY 2 and FUTURE 3,
 * while any ordinal not listed stays 0.
 */
package app.reward.ui;

import com.hs.steps.model.CheckInDayStatus;

/** Maps CheckInDayStatus ordinals to switch case labels. */
public abstract class CheckInDayStatusMap {
    public static final int[] $SwitchMap$com$hs$steps$model$CheckInDayStatus;

    static {
        int[] is = new int[CheckInDayStatus.values().length];
        // If a constant is absent at run time, its NoSuchFieldError is swallowed, so its slot
        // stays 0 and class loading still succeeds.
        try {
            is[CheckInDayStatus.CLAIMED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[CheckInDayStatus.TODAY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[CheckInDayStatus.FUTURE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$hs$steps$model$CheckInDayStatus = is;
    }
}
