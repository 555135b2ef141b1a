/*
 * Adapts one invoke callback to five ReminderActivity static handlers, passing the stored activity
 * plus the argument cast to the type that handler takes.
 */
package com.android.alarm;

import Ya.e_2;

import android.view.View;

import java.util.List;

// Routes a callback to the ReminderActivity handler selected by kind.
public final class ReminderActivityRouter implements e_2 {
    public final int kind;
    public final ReminderActivity activity;

    public ReminderActivityRouter(ReminderActivity reminderActivity, int i) {
        this.kind = i;
        this.activity = reminderActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kinds 0 and 1 expect a View, 2 a List and 3 a Reminder. Any other kind, including
        // negatives, deletes, and a wrong argument type throws ClassCastException.
        return switch (this.kind) {
            case 0 -> ReminderActivity.onCloseClick(this.activity, (View) obj);
            case 1 -> ReminderActivity.onAddReminderClick(this.activity, (View) obj);
            case 2 -> ReminderActivity.onRemindersChanged(this.activity, (List) obj);
            case 3 -> ReminderActivity.onEditReminder(this.activity, (Reminder) obj);
            default -> ReminderActivity.onDeleteReminder(this.activity, (Reminder) obj);
        };
    }
}
