/*
 * Sends a dialog button press to one of two ReminderTabFragment settings handlers, forwarding the
 * dialog and the pressed button index unchanged.
 */
package com.android.alarm;

import android.content.DialogInterface;

// Routes a dialog button click to the ReminderTabFragment handler selected by kind.
public final class ReminderTabDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final ReminderTabFragment fragment;

    public ReminderTabDialogClickListener(ReminderTabFragment reminderTabFragment, int i) {
        this.kind = i;
        this.fragment = reminderTabFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.kind;
        ReminderTabFragment reminderTabFragment = this.fragment;
        // Kind 0 goes to onOpenChannelSettings. Any other value goes to onOpenExactAlarmSettings,
        // so an unexpected kind still routes there rather than doing nothing.
        switch (i2) {
            case 0:
                ReminderTabFragment.onOpenChannelSettings(reminderTabFragment, dialogInterface, i);
                return;
            default:
                ReminderTabFragment.onOpenExactAlarmSettings(reminderTabFragment, dialogInterface, i);
                return;
        }
    }
}
