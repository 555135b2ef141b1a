/*
 * Wraps the dialog_add_reminder_time layout, the largest binding here: a root LinearLayout plus
 * nineteen required children, namely one AppCompatButton, five ImageViews, two LinearLayouts, one
 * ScrollView and ten TextViews, seven of them named for weekdays. Both inflate overloads funnel
 * into bind, which looks up each child by resource ID one after another and builds the object only
 * after all nineteen are found. Any missing child stops the chain and raises a
 * NullPointerException naming that child, so callers can rely on every public field being
 * non-null.
 */
package com.android.alarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.android.alarm.AlarmResources;

import app.work.ViewFinder;

public final class DialogAddReminderTimeBinding {
    /**
     * The same object as the view passed to bind, cast to LinearLayout; getRoot exposes it as a
     * plain View.
     */
    @NonNull private final LinearLayout rootView;

    /**
     * Public fields are final and assigned once in the private constructor, which only bind calls,
     * so they cannot be replaced after binding.
     */
    @NonNull public final AppCompatButton btnContinue;
    @NonNull public final ImageView btnHourDown;
    @NonNull public final ImageView btnHourUp;
    @NonNull public final ImageView btnMinuteDown;
    @NonNull public final ImageView btnMinuteUp;
    @NonNull public final LinearLayout containerExtraTimes;
    /**
     * The day fields are declared, assigned and looked up in alphabetical order (fri, mon, sat,
     * sun, thu, tue, wed), not weekday order; a new field must be added in step across all three
     * places.
     */
    @NonNull public final TextView dayFri;
    @NonNull public final TextView dayMon;
    @NonNull public final TextView daySat;
    @NonNull public final TextView daySun;
    @NonNull public final TextView dayThu;
    @NonNull public final TextView dayTue;
    @NonNull public final TextView dayWed;
    @NonNull public final ImageView ivClose;
    @NonNull public final LinearLayout layoutDose1Picker;
    @NonNull public final ScrollView scrollContent;
    @NonNull public final TextView tvDose1Label;
    @NonNull public final TextView tvHour;
    @NonNull public final TextView tvMinute;

    @NonNull
    public static DialogAddReminderTimeBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach, leaving the returned root detached and
        // without layout params derived from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public static DialogAddReminderTimeBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false for attachToRoot makes inflate return the layout's own root; with true it
        // would return parent, and bind would then search and cast the wrong view.
        View view = inflater.inflate(AlarmResources.layout.dialog_add_reminder_time, parent, false);
        // Needs a non-null parent when true, because addView is called on it with no check.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    private DialogAddReminderTimeBinding(
            @NonNull LinearLayout rootView,
            @NonNull AppCompatButton btnContinue,
            @NonNull ImageView btnHourDown,
            @NonNull ImageView btnHourUp,
            @NonNull ImageView btnMinuteDown,
            @NonNull ImageView btnMinuteUp,
            @NonNull LinearLayout containerExtraTimes,
            @NonNull TextView dayFri,
            @NonNull TextView dayMon,
            @NonNull TextView daySat,
            @NonNull TextView daySun,
            @NonNull TextView dayThu,
            @NonNull TextView dayTue,
            @NonNull TextView dayWed,
            @NonNull ImageView ivClose,
            @NonNull LinearLayout layoutDose1Picker,
            @NonNull ScrollView scrollContent,
            @NonNull TextView tvDose1Label,
            @NonNull TextView tvHour,
            @NonNull TextView tvMinute) {
        // Parameters map one-to-one onto fields in declaration order, and bind passes its locals
        // in that same order, so reordering one place means reordering the other.
        this.rootView = rootView;
        this.btnContinue = btnContinue;
        this.btnHourDown = btnHourDown;
        this.btnHourUp = btnHourUp;
        this.btnMinuteDown = btnMinuteDown;
        this.btnMinuteUp = btnMinuteUp;
        this.containerExtraTimes = containerExtraTimes;
        this.dayFri = dayFri;
        this.dayMon = dayMon;
        this.daySat = daySat;
        this.daySun = daySun;
        this.dayThu = dayThu;
        this.dayTue = dayTue;
        this.dayWed = dayWed;
        this.ivClose = ivClose;
        this.layoutDose1Picker = layoutDose1Picker;
        this.scrollContent = scrollContent;
        this.tvDose1Label = tvDose1Label;
        this.tvHour = tvHour;
        this.tvMinute = tvMinute;
    }

    @NonNull
    public static DialogAddReminderTimeBinding bind(@NonNull View view) {
        // Each lookup first overwrites id, so when a lookup returns null and control falls through
        // to the throw, id names exactly that view.
        int id;
        id = AlarmResources.id.btn_continue;
        // Lookup order follows the field order, starting with btn_continue; it decides which view
        // is reported when several are missing.
        AppCompatButton btnContinue = (AppCompatButton) ViewFinder.findChildViewById(id, view);
        if (btnContinue != null) {
            id = AlarmResources.id.btn_hour_down;
            ImageView btnHourDown = (ImageView) ViewFinder.findChildViewById(id, view);
            if (btnHourDown != null) {
                id = AlarmResources.id.btn_hour_up;
                ImageView btnHourUp = (ImageView) ViewFinder.findChildViewById(id, view);
                if (btnHourUp != null) {
                    id = AlarmResources.id.btn_minute_down;
                    ImageView btnMinuteDown = (ImageView) ViewFinder.findChildViewById(id, view);
                    if (btnMinuteDown != null) {
                        id = AlarmResources.id.btn_minute_up;
                        ImageView btnMinuteUp = (ImageView) ViewFinder.findChildViewById(id, view);
                        if (btnMinuteUp != null) {
                            id = AlarmResources.id.container_extra_times;
                            LinearLayout containerExtraTimes = (LinearLayout) ViewFinder.findChildViewById(id, view);
                            if (containerExtraTimes != null) {
                                // Example: if day_sat and day_wed are both absent, day_fri and
                                // day_mon succeed, day_sat fails first, and the error names
                                // day_sat while day_wed is never searched.
                                id = AlarmResources.id.day_fri;
                                TextView dayFri = (TextView) ViewFinder.findChildViewById(id, view);
                                if (dayFri != null) {
                                    id = AlarmResources.id.day_mon;
                                    TextView dayMon = (TextView) ViewFinder.findChildViewById(id, view);
                                    if (dayMon != null) {
                                        id = AlarmResources.id.day_sat;
                                        TextView daySat = (TextView) ViewFinder.findChildViewById(id, view);
                                        if (daySat != null) {
                                            id = AlarmResources.id.day_sun;
                                            TextView daySun = (TextView) ViewFinder.findChildViewById(id, view);
                                            if (daySun != null) {
                                                id = AlarmResources.id.day_thu;
                                                TextView dayThu = (TextView) ViewFinder.findChildViewById(id, view);
                                                if (dayThu != null) {
                                                    id = AlarmResources.id.day_tue;
                                                    TextView dayTue = (TextView) ViewFinder.findChildViewById(id, view);
                                                    if (dayTue != null) {
                                                        id = AlarmResources.id.day_wed;
                                                        TextView dayWed = (TextView) ViewFinder.findChildViewById(id, view);
                                                        if (dayWed != null) {
                                                            id = AlarmResources.id.iv_close;
                                                            ImageView ivClose = (ImageView) ViewFinder.findChildViewById(id, view);
                                                            if (ivClose != null) {
                                                                // Resource entries differ in underscore placement
                                                                // (layout_dose1_picker here, tv_dose_1_label below),
                                                                // so each ID must be copied exactly as
                                                                // AlarmResources declares it.
                                                                id = AlarmResources.id.layout_dose1_picker;
                                                                LinearLayout layoutDose1Picker = (LinearLayout) ViewFinder.findChildViewById(id, view);
                                                                if (layoutDose1Picker != null) {
                                                                    id = AlarmResources.id.scroll_content;
                                                                    // The cast assumes scroll_content is a ScrollView;
                                                                    // another widget type with that ID throws
                                                                    // ClassCastException here rather than the
                                                                    // missing-view error.
                                                                    ScrollView scrollContent = (ScrollView) ViewFinder.findChildViewById(id, view);
                                                                    if (scrollContent != null) {
                                                                        id = AlarmResources.id.tv_dose_1_label;
                                                                        TextView tvDose1Label = (TextView) ViewFinder.findChildViewById(id, view);
                                                                        if (tvDose1Label != null) {
                                                                            id = AlarmResources.id.tv_hour;
                                                                            TextView tvHour = (TextView) ViewFinder.findChildViewById(id, view);
                                                                            if (tvHour != null) {
                                                                                id = AlarmResources.id.tv_minute;
                                                                                TextView tvMinute = (TextView) ViewFinder.findChildViewById(id, view);
                                                                                // tv_minute is the last of the nineteen lookups;
                                                                                // only when it too is non-null does control reach
                                                                                // the constructor.
                                                                                if (tvMinute != null) {
                                                                                    // The root is cast to LinearLayout only now, so a
                                                                                    // root of the wrong type is detected only after
                                                                                    // every child has been found.
                                                                                    return new DialogAddReminderTimeBinding(
                                                                                            (LinearLayout) view,
                                                                                            btnContinue,
                                                                                            btnHourDown,
                                                                                            btnHourUp,
                                                                                            btnMinuteDown,
                                                                                            btnMinuteUp,
                                                                                            containerExtraTimes,
                                                                                            dayFri,
                                                                                            dayMon,
                                                                                            daySat,
                                                                                            daySun,
                                                                                            dayThu,
                                                                                            dayTue,
                                                                                            dayWed,
                                                                                            ivClose,
                                                                                            layoutDose1Picker,
                                                                                            scrollContent,
                                                                                            tvDose1Label,
                                                                                            tvHour,
                                                                                            tvMinute);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached whenever a lookup returned null; getResourceName turns the int ID into its full
        // name, for example one ending in id/day_sat for the case above.
        String missingId = view.getResources().getResourceName(id);
        // NullPointerException is the failure type, so a caller that wants to recover must catch
        // it around inflate or bind.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
