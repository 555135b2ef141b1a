/*
 * Holds the reminder tab's views: the add button, an empty-state container with its text, and the
 * reminder list. inflate inflates the layout and hands the root to bind. bind looks up the four
 * children by id and throws if any is missing, so a returned object never has a null field.
 */
package com.android.alarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alarm.AlarmResources;

import app.work.ViewFinder;

public final class FragmentReminderTabBinding {
   @NonNull
   private final LinearLayout rootView;

   @NonNull
   public final AppCompatButton btnAddReminder;

   @NonNull
   public final LinearLayout emptyState;

   @NonNull
   public final RecyclerView rvReminders;

   @NonNull
   public final TextView tvEmptyText;

   @NonNull
   public static FragmentReminderTabBinding inflate(@NonNull LayoutInflater inflater) {
      // Same as inflate(inflater, null, false): no parent, nothing attached.
      return inflate(inflater, null, false);
   }

   @NonNull
   public View getRoot() {
      return getRootLayout();
   }

   @NonNull
   public static FragmentReminderTabBinding inflate(@NonNull LayoutInflater inflater,
         @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot is always false here. With true, the inflater would return the parent instead
      // of the inflated root, and bind needs the root itself.
      View root = inflater.inflate(AlarmResources.layout.fragment_reminder_tab, parent, false);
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
   public static FragmentReminderTabBinding bind(@NonNull View rootView) {
      // Stops at the first missing child view and reports its id.
      int id;
      // id tracks the lookup in progress so the code after the block can name the missing view.
      // The order is btn_add_reminder, empty_state, rv_reminders, tv_empty_text, so if both the
      // list and the text are absent, rv_reminders is reported.
      missingId: {
         id = AlarmResources.id.btn_add_reminder;
         AppCompatButton btnAddReminder = (AppCompatButton) ViewFinder.findChildViewById(id, rootView);
         if (btnAddReminder == null) {
            break missingId;
         }

         id = AlarmResources.id.empty_state;
         LinearLayout emptyState = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
         if (emptyState == null) {
            break missingId;
         }

         id = AlarmResources.id.rv_reminders;
         RecyclerView rvReminders = (RecyclerView) ViewFinder.findChildViewById(id, rootView);
         if (rvReminders == null) {
            break missingId;
         }

         id = AlarmResources.id.tv_empty_text;
         TextView tvEmptyText = (TextView) ViewFinder.findChildViewById(id, rootView);
         if (tvEmptyText == null) {
            break missingId;
         }

         // All four views were found. The root itself must be a LinearLayout or this cast throws.
         return new FragmentReminderTabBinding((LinearLayout) rootView, btnAddReminder, emptyState,
             rvReminders, tvEmptyText);
      }
      String missingId = rootView.getResources().getResourceName(id);
      // The message ends with the resource name, for example id/empty_state when that view is
      // absent.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   private FragmentReminderTabBinding(@NonNull LinearLayout rootView,
       @NonNull AppCompatButton btnAddReminder, @NonNull LinearLayout emptyState,
       @NonNull RecyclerView rvReminders, @NonNull TextView tvEmptyText) {
      this.rootView = rootView;
      this.btnAddReminder = btnAddReminder;
      this.emptyState = emptyState;
      this.rvReminders = rvReminders;
      this.tvEmptyText = tvEmptyText;
   }
}
