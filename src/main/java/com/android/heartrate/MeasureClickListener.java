/*
 * Lets one View.OnClickListener class serve seven BloodOxygenMeasureActivity click handlers. The
 * mode given at construction picks the handler, and each handler receives the activity and the
 * clicked view.
 */
package com.android.heartrate;

import android.view.View;

public final class MeasureClickListener implements View.OnClickListener {
    public final int mode;
    public final BloodOxygenMeasureActivity activity;

    public MeasureClickListener(final BloodOxygenMeasureActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // Modes 0 to 5 each have their own handler. A mode of 6 or any other value, negative ones
        // included, goes to finishFromClick rather than throwing.
        switch (this.mode) {
            case 0:
                BloodOxygenMeasureActivity.toggleTorchFromClick(this.activity, view);
                return;
            case 1:
                BloodOxygenMeasureActivity.restartFromClick(this.activity, view);
                return;
            case 2:
                BloodOxygenMeasureActivity.invokeSaveAndFinish(this.activity, view);
                return;
            case 3:
                BloodOxygenMeasureActivity.showHrInputFromClick(this.activity, view);
                return;
            case 4:
                BloodOxygenMeasureActivity.openHrInputFromResult(this.activity, view);
                return;
            case 5:
                BloodOxygenMeasureActivity.handleBackFromClick(this.activity, view);
                return;
            default:
                BloodOxygenMeasureActivity.finishFromClick(this.activity, view);
        }
    }
}
