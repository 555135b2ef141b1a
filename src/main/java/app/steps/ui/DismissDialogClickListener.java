/*
 * Closes a dialog when a view in it is clicked, with one class serving several screens. The
 * variant given at construction picks a branch. Values 0 through 11 only dismiss the dialog. Any
 * other value first records the "low_reward_comfort_click" event through the EventTracker
 * singleton and then dismisses.
 */
package app.steps.ui;

import android.app.Dialog;
import android.view.View;

import app.analytics.EventTracker;

import com.hs.steps.activity.AboutActivity;
import com.hs.steps.activity.ProfileSettingsActivity;
import com.dallavik.eco.TreeSelectionActivity;
import com.dallavik.family.FamilyActivity;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final int variant;
    public final Dialog dialog;

    /**
     * Example: 5 only dismisses, while 12 or -1 reaches the default branch and also logs the
     * event. The dialog must be non-null, because every branch calls dismiss on it without a
     * check.
     */
    public DismissDialogClickListener(Dialog dialog, int i) {
        this.variant = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Cases 3 and 4 return and the others break, with the same effect, since nothing follows
        // the switch.
        switch (this.variant) {
            case 0: {
                int defaultCode = AboutActivity.defaultCode;
                this.dialog.dismiss();
                break;
            }
            case 1: {
                boolean pendingRefresh = ProfileSettingsActivity.sPendingRefresh;
                this.dialog.dismiss();
                break;
            }
            case 2: {
                boolean pendingRefresh = ProfileSettingsActivity.sPendingRefresh;
                this.dialog.dismiss();
                break;
            }
            case 3: {
                boolean pendingRefresh = ProfileSettingsActivity.sPendingRefresh;
                this.dialog.dismiss();
                return;
            }
            case 4: {
                int defaultSelection = TreeSelectionActivity.DEFAULT_SELECTION;
                this.dialog.dismiss();
                return;
            }
            case 5: {
                int zero = FamilyActivity.ZERO;
                this.dialog.dismiss();
                break;
            }
            case 6: {
                int zero = FamilyActivity.ZERO;
                this.dialog.dismiss();
                break;
            }
            case 7:
                this.dialog.dismiss();
                break;
            case 8:
                this.dialog.dismiss();
                break;
            case 9:
                this.dialog.dismiss();
                break;
            case 10:
                this.dialog.dismiss();
                break;
            case 11:
                this.dialog.dismiss();
                break;
            default: {
                // Only this branch reports analytics. The event name is fixed, so each click on
                // this variant logs the same event before the dialog closes.
                EventTracker eventTracker = EventTracker.INSTANCE;
                eventTracker.trackSimpleEvent("low_reward_comfort_click");
                this.dialog.dismiss();
                break;
            }
        }
    }
}
