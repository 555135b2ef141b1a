/*
 * Dismisses the given dialog when clicked. Variant 0 and every other value take separate switch
 * branches, and both branches only call dismiss.
 */
package app.steps.ui;

import android.app.Dialog;
import android.view.View;

import com.hs.steps.activity.RedeemActivity;

public final class DismissOnClickListener implements View.OnClickListener {
    public final int variant;
    public final Dialog dialog;

    /**
     * The dialog is held for every click and used without a null check.
     */
    public DismissOnClickListener(Dialog dialog, int i) {
        this.variant = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                int defaultInt = RedeemActivity.DEFAULT_INT;
                this.dialog.dismiss();
                break;
            default:
                this.dialog.dismiss();
                break;
        }
    }
}
