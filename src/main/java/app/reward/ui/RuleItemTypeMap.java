/*
 * Builds a table indexed by RuleItemType ordinal: SECTION_TITLE gives 1 and RULE_CONTENT gives 2,
 * and any other constant reads 0.
 */
package app.reward.ui;

import com.hs.steps.model.RuleItemType;

/** Maps RuleItemType ordinals to switch case labels. */
public abstract class RuleItemTypeMap {
    public static final int[] $SwitchMap$com$hs$steps$model$RuleItemType;

    static {
        int[] is = new int[RuleItemType.values().length];
        // Each NoSuchFieldError for a missing constant is swallowed, so its slot stays 0 and
        // loading continues.
        try {
            is[RuleItemType.SECTION_TITLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[RuleItemType.RULE_CONTENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$hs$steps$model$RuleItemType = is;
    }
}
