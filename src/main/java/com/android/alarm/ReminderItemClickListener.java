/*
 * Binds one reminder row's click to an edit or delete action in ReminderAdapter.ViewHolder,
 * keeping the adapter and Reminder captured when the listener was built.
 */
package com.android.alarm;

import android.view.View;

// Routes a reminder item click to the ViewHolder handler selected by kind.
public final class ReminderItemClickListener implements View.OnClickListener {
    public final int kind;
    public final ReminderAdapter adapter;
    public final Reminder reminder;

    public ReminderItemClickListener(ReminderAdapter reminderAdapter, Reminder reminder, int i) {
        this.kind = i;
        this.adapter = reminderAdapter;
        this.reminder = reminder;
    }

    @Override
    public final void onClick(View view) {
        Reminder reminder2 = this.reminder;
        // Only kind 0 edits; every other value, not just 1, deletes the captured reminder.
        switch (this.kind) {
            case 0:
                ReminderAdapter.ViewHolder.onEditClick(this.adapter, reminder2, view);
                return;
            default:
                ReminderAdapter.ViewHolder.onDeleteClick(this.adapter, reminder2, view);
                return;
        }
    }
}
