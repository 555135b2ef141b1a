/*
 * Binds one reminder row: its type icon and name, time, days, dose text, an enabled switch, and
 * edit and delete icons. Both inflate overloads end in bind. bind resolves all eight children
 * under the given root before constructing, so a layout that only partly matches fails at once
 * with an exception naming the first absent id. The constructor is private, so bind is the only
 * way to get an instance.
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
import androidx.appcompat.widget.SwitchCompat;

import com.android.alarm.AlarmResources;

import app.work.ViewFinder;

public final class ItemReminderBinding {
   @NonNull
   private final LinearLayout rootView;

   @NonNull
   public final ImageView ivDelete;

   @NonNull
   public final ImageView ivEdit;

   @NonNull
   public final ImageView ivTypeIcon;

   @NonNull
   public final SwitchCompat switchEnabled;

   @NonNull
   public final TextView tvDays;

   @NonNull
   public final TextView tvDoseInfo;

   @NonNull
   public final TextView tvTime;

   @NonNull
   public final TextView tvTypeName;

   @NonNull
   public static ItemReminderBinding inflate(@NonNull LayoutInflater inflater) {
      // Overload for callers with no container, the same as passing a null parent and false.
      return inflate(inflater, null, false);
   }

   /**
    * Same object as getRootLayout, only typed as View.
    */
   @NonNull
   public View getRoot() {
      return getRootLayout();
   }

   @NonNull
   public static ItemReminderBinding inflate(@NonNull LayoutInflater inflater,
         @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(AlarmResources.layout.item_reminder, parent, false);
      // True adds the root to parent at once and needs a non-null parent. False leaves the root
      // detached for the caller to place.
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
   public static ItemReminderBinding bind(@NonNull View rootView) {
      // Stops at the first missing child view and reports its id.
      int id;
      // The labelled block acts as an early exit: a failed lookup breaks out with id still set to
      // that view's id and skips the return. Lookups run iv_delete, iv_edit, iv_type_icon,
      // switch_enabled, then the four text views, so a row missing both iv_edit and tv_time
      // reports iv_edit.
      missingId: {
         id = AlarmResources.id.iv_delete;
         ImageView ivDelete = (ImageView) ViewFinder.findChildViewById(id, rootView);
         if (ivDelete == null) {
            break missingId;
         }

         id = AlarmResources.id.iv_edit;
         ImageView ivEdit = (ImageView) ViewFinder.findChildViewById(id, rootView);
         if (ivEdit == null) {
            break missingId;
         }

         id = AlarmResources.id.iv_type_icon;
         ImageView ivTypeIcon = (ImageView) ViewFinder.findChildViewById(id, rootView);
         if (ivTypeIcon == null) {
            break missingId;
         }

         id = AlarmResources.id.switch_enabled;
         // The cast assumes the view with this id is a SwitchCompat. Any other widget type throws
         // ClassCastException rather than being reported as missing.
         SwitchCompat switchEnabled = (SwitchCompat) ViewFinder.findChildViewById(id, rootView);
         if (switchEnabled == null) {
            break missingId;
         }

         id = AlarmResources.id.tv_days;
         TextView tvDays = (TextView) ViewFinder.findChildViewById(id, rootView);
         if (tvDays == null) {
            break missingId;
         }

         id = AlarmResources.id.tv_dose_info;
         TextView tvDoseInfo = (TextView) ViewFinder.findChildViewById(id, rootView);
         if (tvDoseInfo == null) {
            break missingId;
         }

         id = AlarmResources.id.tv_time;
         TextView tvTime = (TextView) ViewFinder.findChildViewById(id, rootView);
         if (tvTime == null) {
            break missingId;
         }

         id = AlarmResources.id.tv_type_name;
         TextView tvTypeName = (TextView) ViewFinder.findChildViewById(id, rootView);
         if (tvTypeName == null) {
            break missingId;
         }

         return new ItemReminderBinding((LinearLayout) rootView, ivDelete, ivEdit, ivTypeIcon,
             switchEnabled, tvDays, tvDoseInfo, tvTime, tvTypeName);
      }
      // getResourceName can itself throw Resources.NotFoundException if the id is not a known
      // resource.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   /**
    * Stores each view as given. bind has already checked every argument for null.
    */
   private ItemReminderBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDelete,
       @NonNull ImageView ivEdit, @NonNull ImageView ivTypeIcon,
       @NonNull SwitchCompat switchEnabled, @NonNull TextView tvDays, @NonNull TextView tvDoseInfo,
       @NonNull TextView tvTime, @NonNull TextView tvTypeName) {
      this.rootView = rootView;
      this.ivDelete = ivDelete;
      this.ivEdit = ivEdit;
      this.ivTypeIcon = ivTypeIcon;
      this.switchEnabled = switchEnabled;
      this.tvDays = tvDays;
      this.tvDoseInfo = tvDoseInfo;
      this.tvTime = tvTime;
      this.tvTypeName = tvTypeName;
   }
}
