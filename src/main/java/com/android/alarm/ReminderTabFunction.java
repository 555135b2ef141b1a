/*
 * Maps one invoke callback onto four ReminderTabFragment handlers, returning whatever the chosen
 * handler returns.
 */
package com.android.alarm;

import Ya.e_2;

import android.view.View;

import java.util.List;

// Routes a callback to the ReminderTabFragment handler selected by kind.
public final class ReminderTabFunction implements e_2 {
    public final int kind;
    public final ReminderTabFragment fragment;

    public ReminderTabFunction(ReminderTabFragment reminderTabFragment, int i) {
        this.kind = i;
        this.fragment = reminderTabFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kinds 0 and 1 take a Reminder for edit and delete request, and 2 takes the clicked View.
        // Any other kind treats the argument as the new reminder List, and the wrong type throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                return ReminderTabFragment.onEditReminder(this.fragment, (Reminder) obj);
            case 1:
                return ReminderTabFragment.onReminderDeleteRequested(this.fragment, (Reminder) obj);
            case 2:
                return ReminderTabFragment.onAddReminderClick(this.fragment, (View) obj);
            default:
                return ReminderTabFragment.onRemindersChanged(this.fragment, (List) obj);
        }
    }
}
