/*
 * Turns a dialog button press into one of four actions picked by kind, using extra and target as
 * that action's two objects. Their types depend on kind, so a handler built with the wrong pair
 * fails with ClassCastException on click.
 */
package com.android.alarm;

import Ma.l_2;
import Na.D_2;
import Na.o_2;
import app.analytics.EventTracker;

import android.content.DialogInterface;
import android.widget.EditText;

import com.android.heartrate.BloodOxygenMeasureActivity;
import com.norbefen.permission.SupportPermissionActivity;

import java.util.ArrayList;

// Routes a dialog button click to the handler selected by kind.
public final class ReminderDialogClickHandler implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object extra;
    public final Object target;

    public ReminderDialogClickHandler(int i, Object obj, Object obj2) {
        this.kind = i;
        this.extra = obj;
        this.target = obj2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Object obj = this.extra;
        Object obj2 = this.target;
        // Kinds 0 and 1 pass the screen as extra and the Reminder as target; kind 2 passes the
        // EditText as extra and the activity as target.
        switch (this.kind) {
            case 0 -> ReminderActivity.onDeleteConfirmed((ReminderActivity) obj, (Reminder) obj2, dialogInterface, i);
            case 1 -> ReminderTabFragment.onDeleteConfirmed((ReminderTabFragment) obj, (Reminder) obj2, dialogInterface, i);
            case 2 -> BloodOxygenMeasureActivity.applyHrInput((EditText) obj, (BloodOxygenMeasureActivity) obj2, dialogInterface, i);
            // Any other kind handles the limited-permission dialog. It logs perm_dialog_limited
            // with a perm_name built from the list, then clears the dialog reference and marks it
            // handled before showing toasts and calling proceed(). The which index is ignored
            // here.
            default -> {
                Object companion = SupportPermissionActivity.Companion;
                ArrayList list = (ArrayList) obj;
                SupportPermissionActivity supportPermissionActivity = (SupportPermissionActivity) obj2;

                EventTracker.INSTANCE.trackCustomEvent("perm_dialog_limited", D_2.L(new l_2("perm_name", o_2.q0(list, ",", null, null, new IndexedCallback(supportPermissionActivity, 13), 30))));
                supportPermissionActivity.dialog = null;
                supportPermissionActivity.dialogHandled = true;
                supportPermissionActivity.showLimitedToasts(list);
                supportPermissionActivity.proceed();
            }
        }
    }
}
