/*
 * Binds the activity_reminder layout: the inflate overloads build the tree and hand it to bind,
 * which looks up four required children by resource ID and wraps them together with the root
 * LinearLayout. The first lookup that returns null stops the chain and throws before any object is
 * built, so every field of an instance refers to a found view.
 */
package com.android.alarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alarm.AlarmResources;

import app.work.ViewFinder;

public final class ActivityReminderBinding {
    /**
     * Returned by both getRoot and getRootLayout under different declared types.
     */
    @NonNull private final LinearLayout rootView;

    @NonNull public final AppCompatButton btnAddReminder;
    @NonNull public final LinearLayout emptyState;
    @NonNull public final ImageView ivClose;
    @NonNull public final RecyclerView rvReminders;

    @NonNull
    public static ActivityReminderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public static ActivityReminderBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false makes inflate return the layout root rather than parent; parent is still
        // used to build layout params for that root.
        View view = inflater.inflate(AlarmResources.layout.activity_reminder, parent, false);
        // When true, parent must be non-null because addView is called on it directly.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    private ActivityReminderBinding(
            @NonNull LinearLayout rootView,
            @NonNull AppCompatButton btnAddReminder,
            @NonNull LinearLayout emptyState,
            @NonNull ImageView ivClose,
            @NonNull RecyclerView rvReminders) {
        this.rootView = rootView;
        this.btnAddReminder = btnAddReminder;
        this.emptyState = emptyState;
        this.ivClose = ivClose;
        this.rvReminders = rvReminders;
    }

    @NonNull
    public static ActivityReminderBinding bind(@NonNull View view) {
        // Lookups run btn_add_reminder, empty_state, iv_close, rv_reminders; the first null result
        // leaves id on that entry for the error below.
        int id;
        id = AlarmResources.id.btn_add_reminder;
        AppCompatButton btnAddReminder = (AppCompatButton) ViewFinder.findChildViewById(id, view);
        if (btnAddReminder != null) {
            id = AlarmResources.id.empty_state;
            LinearLayout emptyState = (LinearLayout) ViewFinder.findChildViewById(id, view);
            if (emptyState != null) {
                id = AlarmResources.id.iv_close;
                ImageView ivClose = (ImageView) ViewFinder.findChildViewById(id, view);
                if (ivClose != null) {
                    id = AlarmResources.id.rv_reminders;
                    RecyclerView rvReminders = (RecyclerView) ViewFinder.findChildViewById(id, view);
                    if (rvReminders != null) {
                        // The root itself is cast here, so a root that is not a LinearLayout
                        // throws ClassCastException.
                        return new ActivityReminderBinding(
                                (LinearLayout) view,
                                btnAddReminder,
                                emptyState,
                                ivClose,
                                rvReminders);
                    }
                }
            }
        }
        // For a missing rv_reminders, the message ends with the full resource name ending in
        // id/rv_reminders.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
