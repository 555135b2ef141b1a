/*
 * Holds four immutable values: activatedTime, elapsedDays, ratioPercent and isMinuteMode, with
 * equals comparing each field and a 31-based hashCode. The constructor takes elapsedDays and
 * ratioPercent before activatedTime, unlike the field and toString order, so a caller that swaps
 * the two int arguments still compiles.
 */
package app.ads;


public final class RolloutInfo {
    public final long activatedTime;
    public final int elapsedDays;
    public final int ratioPercent;
    public final boolean isMinuteMode;

    public RolloutInfo(int elapsedDays, int ratioPercent, long activatedTime, boolean isMinuteMode) {
        this.activatedTime = activatedTime;
        this.elapsedDays = elapsedDays;
        this.ratioPercent = ratioPercent;
        this.isMinuteMode = isMinuteMode;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RolloutInfo)) {
            return false;
        }
        RolloutInfo rolloutInfo = (RolloutInfo) other;
        return this.activatedTime == rolloutInfo.activatedTime && this.elapsedDays == rolloutInfo.elapsedDays && this.ratioPercent == rolloutInfo.ratioPercent && this.isMinuteMode == rolloutInfo.isMinuteMode;
    }

    @Override
    public final int hashCode() {
        // The fields fold in the order activatedTime, elapsedDays, ratioPercent, isMinuteMode.
        // Example: time 0, days 1, ratio 50 and false give ((0*31+1)*31+50)*31+1237 = 2511+1237 =
        // 3748.
        return Boolean.hashCode(this.isMinuteMode) + (this.ratioPercent + (this.elapsedDays + Long.hashCode(this.activatedTime) * 31) * 31) * 31;
    }

    @Override
    public final String toString() {
        return "RolloutInfo(activatedTime=" + this.activatedTime + ", elapsedDays=" + this.elapsedDays + ", ratioPercent=" + this.ratioPercent + ", isMinuteMode=" + this.isMinuteMode + ")";
    }
}
