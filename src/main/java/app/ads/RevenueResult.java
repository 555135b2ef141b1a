/*
 * Holds an immutable pair of a revenue amount and an isFloor flag, with equals, hashCode and
 * toString built from both fields.
 */
package app.ads;

public final class RevenueResult {
    public final double revenueUsd;
    public final boolean isFloor;

    public RevenueResult(double revenueUsd, boolean isFloor) {
        this.revenueUsd = revenueUsd;
        this.isFloor = isFloor;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RevenueResult)) {
            return false;
        }
        RevenueResult revenueResult = (RevenueResult) other;
        // Double.compare treats NaN as equal to NaN and tells 0.0 from -0.0, unlike ==, which
        // keeps equals consistent with Double.hashCode.
        return Double.compare(this.revenueUsd, revenueResult.revenueUsd) == 0 && this.isFloor == revenueResult.isFloor;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times Double.hashCode(revenueUsd) plus Boolean.hashCode(isFloor), so the
        // same amount with true and with false hashes 1231 - 1237 = -6 apart.
        return Boolean.hashCode(this.isFloor) + (Double.hashCode(this.revenueUsd) * 31);
    }

    @Override
    public final String toString() {
        return "RevenueResult(revenueUsd=" + this.revenueUsd + ", isFloor=" + this.isFloor + ")";
    }
}
