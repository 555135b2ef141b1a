/*
 * Click listener that forwards the click to BloodOxygenMeasureActivity along with a stored index
 * and the clicked view. Mode 0 calls selectMoodFromClick, and any other mode calls
 * selectActivityFromClick.
 */
package com.android.heartrate;

import android.view.View;

public final class DurationClickListener implements View.OnClickListener {
    public final int mode;
    public final BloodOxygenMeasureActivity activity;
    public final int index;

    public DurationClickListener(final BloodOxygenMeasureActivity activity, final int index, final int mode) {
        this.mode = mode;
        this.activity = activity;
        // Passed on unchanged and without a range check; the activity's selection methods decide
        // what each value means.
        this.index = index;
    }

    @Override
    public final void onClick(final View v) {
        switch (this.mode) {
            case 0:
                BloodOxygenMeasureActivity.selectMoodFromClick(this.activity, this.index, v);
                return;
            default:
                BloodOxygenMeasureActivity.selectActivityFromClick(this.activity, this.index, v);
        }
    }
}
