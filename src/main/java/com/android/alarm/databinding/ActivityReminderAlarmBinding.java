/*
 * Wraps the view tree built from the activity_reminder_alarm layout, exposing its root
 * LinearLayout and five required child views as typed final fields. Both inflate overloads build
 * the tree and pass it to bind, and callers can also call bind directly on a tree they already
 * have. bind looks up each child by resource ID in a fixed order and builds the object only when
 * all five are found, so an instance never holds a missing view.
 */
package com.android.alarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.android.alarm.AlarmResources;

import app.work.ViewFinder;

public final class ActivityReminderAlarmBinding {
    /**
     * getRoot and getRootLayout both return this same object; only the declared type differs.
     */
    @NonNull private final LinearLayout rootView;

    @NonNull public final AppCompatButton btnAlarmDismiss;
    @NonNull public final ImageView ivAlarmIcon;
    @NonNull public final TextView tvAlarmMessage;
    @NonNull public final TextView tvAlarmTime;
    @NonNull public final TextView tvAlarmTitle;

    @NonNull
    public static ActivityReminderAlarmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public static ActivityReminderAlarmBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so that inflate returns the layout's own root instead of parent,
        // which is the view bind needs; attaching happens separately below.
        View view = inflater.inflate(AlarmResources.layout.activity_reminder_alarm, parent, false);
        // A true attachToParent requires a non-null parent, because addView is called on it
        // without a check.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    private ActivityReminderAlarmBinding(
            @NonNull LinearLayout rootView,
            @NonNull AppCompatButton btnAlarmDismiss,
            @NonNull ImageView ivAlarmIcon,
            @NonNull TextView tvAlarmMessage,
            @NonNull TextView tvAlarmTime,
            @NonNull TextView tvAlarmTitle) {
        this.rootView = rootView;
        this.btnAlarmDismiss = btnAlarmDismiss;
        this.ivAlarmIcon = ivAlarmIcon;
        this.tvAlarmMessage = tvAlarmMessage;
        this.tvAlarmTime = tvAlarmTime;
        this.tvAlarmTitle = tvAlarmTitle;
    }

    @NonNull
    public static ActivityReminderAlarmBinding bind(@NonNull View view) {
        // Set to each ID just before its lookup, so when a lookup returns null and the nesting
        // unwinds, id still names the first view that was not found.
        int id;
        id = AlarmResources.id.btn_alarm_dismiss;
        AppCompatButton btnAlarmDismiss = (AppCompatButton) ViewFinder.findChildViewById(id, view);
        if (btnAlarmDismiss != null) {
            id = AlarmResources.id.iv_alarm_icon;
            ImageView ivAlarmIcon = (ImageView) ViewFinder.findChildViewById(id, view);
            if (ivAlarmIcon != null) {
                id = AlarmResources.id.tv_alarm_message;
                TextView tvAlarmMessage = (TextView) ViewFinder.findChildViewById(id, view);
                if (tvAlarmMessage != null) {
                    id = AlarmResources.id.tv_alarm_time;
                    TextView tvAlarmTime = (TextView) ViewFinder.findChildViewById(id, view);
                    if (tvAlarmTime != null) {
                        id = AlarmResources.id.tv_alarm_title;
                        TextView tvAlarmTitle = (TextView) ViewFinder.findChildViewById(id, view);
                        if (tvAlarmTitle != null) {
                            // Reached only when all five lookups succeed; a root that is not a
                            // LinearLayout fails at this cast with ClassCastException.
                            return new ActivityReminderAlarmBinding(
                                    (LinearLayout) view,
                                    btnAlarmDismiss,
                                    ivAlarmIcon,
                                    tvAlarmMessage,
                                    tvAlarmTime,
                                    tvAlarmTitle);
                        }
                    }
                }
            }
        }
        // For example, if tv_alarm_time is missing, id still holds that ID and the message ends
        // with its full resource name in package:id/tv_alarm_time form.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
