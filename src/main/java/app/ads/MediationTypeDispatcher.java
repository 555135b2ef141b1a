/*
 * Fills at class load an int array indexed by MediationType ordinal: ADMOB becomes 1, MAX becomes
 * 2, and any other constant stays 0.
 */
package app.ads;

import com.android.ad.MediationType;

// Ordinal lookup table for switches over MediationType.
public abstract class MediationTypeDispatcher {
    public static final int[] $SwitchMap$com$android$ad$MediationType;

    static {
        int[] table = new int[MediationType.values().length];
        // Each try catches NoSuchFieldError, so a missing constant leaves its slot at 0.
        try {
            table[MediationType.ADMOB.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            table[MediationType.MAX.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$android$ad$MediationType = table;
    }
}
