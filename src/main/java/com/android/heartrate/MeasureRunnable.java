/*
 * Wraps a single BloodOxygenMeasureActivity step in a Runnable, chosen by mode at construction, so
 * the step can be handed to anything that runs Runnables.
 */
package com.android.heartrate;

public final class MeasureRunnable implements Runnable {
    /**
     * Final for the object's lifetime, so running the same instance again repeats the same step.
     */
    public final int mode;
    public final BloodOxygenMeasureActivity activity;

    public MeasureRunnable(final BloodOxygenMeasureActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Modes 0 to 2 call the activity directly. Mode 3, or any other value, shows the result.
        switch (this.mode) {
            case 0:
                BloodOxygenMeasureActivity.startCountdownFromFrame(this.activity);
                return;
            case 1:
                BloodOxygenMeasureActivity.showMeasuringStatus(this.activity);
                return;
            case 2:
                BloodOxygenMeasureActivity.showPlaceFingerStatus(this.activity);
                return;
            default:
                BloodOxygenMeasureActivity.callShowResult(this.activity);
        }
    }
}
