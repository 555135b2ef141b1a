/*
 * Binds a time row made of a dose label, hour and minute text views, and up and down icons for
 * each. A caller either inflates it or binds an existing root. bind checks all seven child ids in
 * order and either returns a fully populated instance or throws, naming the first missing id. The
 * class keeps no hour or minute value itself; it only exposes the views.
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

import com.android.alarm.AlarmResources;

import app.work.ViewFinder;

public final class ItemReminderTimeRowBinding {
   /**
    * Kept private; getRoot and getRootLayout expose it.
    */
   @NonNull
   private final LinearLayout rootView;

   @NonNull
   public final ImageView btnHourDown;

   @NonNull
   public final ImageView btnHourUp;

   @NonNull
   public final ImageView btnMinuteDown;

   @NonNull
   public final ImageView btnMinuteUp;

   @NonNull
   public final TextView tvDoseLabel;

   @NonNull
   public final TextView tvHour;

   @NonNull
   public final TextView tvMinute;

   @NonNull
   public static ItemReminderTimeRowBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public View getRoot() {
      return getRootLayout();
   }

   @NonNull
   public static ItemReminderTimeRowBinding inflate(@NonNull LayoutInflater inflater,
         @Nullable ViewGroup parent, boolean attachToParent) {
      // Passing parent lets the inflater build layout params from it without attaching. The
      // returned view is therefore the row itself rather than the parent.
      View root = inflater.inflate(AlarmResources.layout.item_reminder_time_row, parent, false);
      // Adds the row as the last child of parent. A null parent with attachToParent true throws a
      // NullPointerException here.
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public LinearLayout getRootLayout() {
      return rootView;
   }

   @NonNull
   public static ItemReminderTimeRowBinding bind(@NonNull View rootView) {
      // Stops at the first missing child view and reports its id.
      int id;
      // If, say, btn_minute_up (the fourth lookup) is absent, the block breaks with id set to it,
      // and the three views already found are discarded.
      missingId: {
         id = AlarmResources.id.btn_hour_down;
         ImageView btnHourDown = (ImageView) ViewFinder.findChildViewById(id, rootView);
         if (btnHourDown == null) {
            break missingId;
         }

         id = AlarmResources.id.btn_hour_up;
         ImageView btnHourUp = (ImageView) ViewFinder.findChildViewById(id, rootView);
         if (btnHourUp == null) {
            break missingId;
         }

         id = AlarmResources.id.btn_minute_down;
         ImageView btnMinuteDown = (ImageView) ViewFinder.findChildViewById(id, rootView);
         if (btnMinuteDown == null) {
            break missingId;
         }

         id = AlarmResources.id.btn_minute_up;
         ImageView btnMinuteUp = (ImageView) ViewFinder.findChildViewById(id, rootView);
         if (btnMinuteUp == null) {
            break missingId;
         }

         id = AlarmResources.id.tv_dose_label;
         TextView tvDoseLabel = (TextView) ViewFinder.findChildViewById(id, rootView);
         if (tvDoseLabel == null) {
            break missingId;
         }

         id = AlarmResources.id.tv_hour;
         TextView tvHour = (TextView) ViewFinder.findChildViewById(id, rootView);
         if (tvHour == null) {
            break missingId;
         }

         id = AlarmResources.id.tv_minute;
         TextView tvMinute = (TextView) ViewFinder.findChildViewById(id, rootView);
         if (tvMinute == null) {
            break missingId;
         }

         // Arguments follow the constructor's order, which matches the field order. Swapping two
         // views of the same type, such as btnHourUp and btnHourDown, would still compile but
         // would assign each view to the wrong field.
         return new ItemReminderTimeRowBinding((LinearLayout) rootView, btnHourDown, btnHourUp,
             btnMinuteDown, btnMinuteUp, tvDoseLabel, tvHour, tvMinute);
      }
      // Converts the numeric id to its resource name so the exception message is readable.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   /**
    * Only bind calls this, so the non-null annotations hold for every instance.
    */
   private ItemReminderTimeRowBinding(@NonNull LinearLayout rootView,
       @NonNull ImageView btnHourDown, @NonNull ImageView btnHourUp,
       @NonNull ImageView btnMinuteDown, @NonNull ImageView btnMinuteUp,
       @NonNull TextView tvDoseLabel, @NonNull TextView tvHour, @NonNull TextView tvMinute) {
      this.rootView = rootView;
      this.btnHourDown = btnHourDown;
      this.btnHourUp = btnHourUp;
      this.btnMinuteDown = btnMinuteDown;
      this.btnMinuteUp = btnMinuteUp;
      this.tvDoseLabel = tvDoseLabel;
      this.tvHour = tvHour;
      this.tvMinute = tvMinute;
   }
}
