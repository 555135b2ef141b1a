/*
 * Dialog button listener for BloodOxygenMeasureActivity. Mode 0 calls saveAndFinishFromDialog and
 * any other mode calls finishFromDialog. Both pass on the dialog and the button code unchanged.
 */
package com.android.heartrate;

import android.content.DialogInterface;

public final class MeasureDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final BloodOxygenMeasureActivity activity;

    public MeasureDialogClickListener(final BloodOxygenMeasureActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        switch (this.mode) {
            case 0:
                BloodOxygenMeasureActivity.saveAndFinishFromDialog(this.activity, dialog, which);
                return;
            default:
                BloodOxygenMeasureActivity.finishFromDialog(this.activity, dialog, which);
        }
    }
}
