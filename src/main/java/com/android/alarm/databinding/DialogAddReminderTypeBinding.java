/*
 * Wraps the add-reminder-type dialog's views in one object: a close icon, a continue button, five
 * item rows and a check icon for each row. Callers either inflate the layout through one of the
 * two inflate methods, which both end in bind, or pass an already inflated root straight to bind.
 * bind looks up every child by id under that root and builds the object only when all twelve are
 * found, so each public field is non-null once an instance exists. getRoot and getRootLayout
 * return the same root, typed as View and as LinearLayout.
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

import com.android.alarm.AlarmResources;

import app.work.ViewFinder;

public final class DialogAddReminderTypeBinding {
   /**
    * Root of the inflated layout, kept private so callers reach it through getRoot or
    * getRootLayout.
    */
   @NonNull
   private final LinearLayout rootView;

   @NonNull
   public final AppCompatButton btnContinue;

   @NonNull
   public final LinearLayout itemExercise;

   @NonNull
   public final LinearLayout itemHeart;

   @NonNull
   public final LinearLayout itemMeal;

   @NonNull
   public final LinearLayout itemMedicine;

   @NonNull
   public final LinearLayout itemWater;

   @NonNull
   public final ImageView ivCheckExercise;

   @NonNull
   public final ImageView ivCheckHeart;

   @NonNull
   public final ImageView ivCheckMeal;

   @NonNull
   public final ImageView ivCheckMedicine;

   @NonNull
   public final ImageView ivCheckWater;

   @NonNull
   public final ImageView ivClose;

   /**
    * Shortcut for a caller with no container: no parent is given and nothing is attached.
    */
   @NonNull
   public static DialogAddReminderTypeBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public View getRoot() {
      return getRootLayout();
   }

   @NonNull
   public static DialogAddReminderTypeBinding inflate(@NonNull LayoutInflater inflater,
         @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent is passed only so the inflater can build matching layout params. Attachment is
      // left to the step below, so the root is added at most once.
      View root = inflater.inflate(AlarmResources.layout.dialog_add_reminder_type, parent, false);
      // When attachToParent is true, parent must be non-null, or addView throws a
      // NullPointerException.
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
   public static DialogAddReminderTypeBinding bind(@NonNull View rootView) {
      // Stops at the first missing child view and reports its id.
      int id;
      // Every lookup sets id before it searches, so a break leaves id holding the id of the view
      // that was not found. Lookups run in field order, so if btn_continue and iv_close are both
      // absent, btn_continue is reported.
      missingId: {
         id = AlarmResources.id.btn_continue;
         // A null result counts as missing. A child with this id but of another type fails the
         // cast with a ClassCastException instead.
         AppCompatButton btnContinue = (AppCompatButton) ViewFinder.findChildViewById(id, rootView);
         if (btnContinue == null) {
            break missingId;
         }

         id = AlarmResources.id.item_exercise;
         LinearLayout itemExercise = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
         if (itemExercise == null) {
            break missingId;
         }

         id = AlarmResources.id.item_heart;
         LinearLayout itemHeart = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
         if (itemHeart == null) {
            break missingId;
         }

         id = AlarmResources.id.item_meal;
         LinearLayout itemMeal = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
         if (itemMeal == null) {
            break missingId;
         }

         id = AlarmResources.id.item_medicine;
         LinearLayout itemMedicine = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
         if (itemMedicine == null) {
            break missingId;
         }

         id = AlarmResources.id.item_water;
         LinearLayout itemWater = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
         if (itemWater == null) {
            break missingId;
         }

         id = AlarmResources.id.iv_check_exercise;
         ImageView ivCheckExercise = (ImageView) ViewFinder.findChildViewById(id, rootView);
         if (ivCheckExercise == null) {
            break missingId;
         }

         id = AlarmResources.id.iv_check_heart;
         ImageView ivCheckHeart = (ImageView) ViewFinder.findChildViewById(id, rootView);
         if (ivCheckHeart == null) {
            break missingId;
         }

         id = AlarmResources.id.iv_check_meal;
         ImageView ivCheckMeal = (ImageView) ViewFinder.findChildViewById(id, rootView);
         if (ivCheckMeal == null) {
            break missingId;
         }

         id = AlarmResources.id.iv_check_medicine;
         ImageView ivCheckMedicine = (ImageView) ViewFinder.findChildViewById(id, rootView);
         if (ivCheckMedicine == null) {
            break missingId;
         }

         id = AlarmResources.id.iv_check_water;
         ImageView ivCheckWater = (ImageView) ViewFinder.findChildViewById(id, rootView);
         if (ivCheckWater == null) {
            break missingId;
         }

         id = AlarmResources.id.iv_close;
         ImageView ivClose = (ImageView) ViewFinder.findChildViewById(id, rootView);
         if (ivClose == null) {
            break missingId;
         }

         // Reached only when all twelve lookups succeeded. The root cast throws ClassCastException
         // if the bound view is not a LinearLayout.
         return new DialogAddReminderTypeBinding((LinearLayout) rootView, btnContinue, itemExercise,
             itemHeart, itemMeal, itemMedicine, itemWater, ivCheckExercise, ivCheckHeart, ivCheckMeal,
             ivCheckMedicine, ivCheckWater, ivClose);
      }
      // getResourceName turns the numeric id into its package:type/entry name for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   /**
    * Private, so bind is the only way to get an instance, and bind has already ruled out null
    * arguments.
    */
   private DialogAddReminderTypeBinding(@NonNull LinearLayout rootView,
       @NonNull AppCompatButton btnContinue, @NonNull LinearLayout itemExercise,
       @NonNull LinearLayout itemHeart, @NonNull LinearLayout itemMeal,
       @NonNull LinearLayout itemMedicine, @NonNull LinearLayout itemWater,
       @NonNull ImageView ivCheckExercise, @NonNull ImageView ivCheckHeart,
       @NonNull ImageView ivCheckMeal, @NonNull ImageView ivCheckMedicine,
       @NonNull ImageView ivCheckWater, @NonNull ImageView ivClose) {
      this.rootView = rootView;
      this.btnContinue = btnContinue;
      this.itemExercise = itemExercise;
      this.itemHeart = itemHeart;
      this.itemMeal = itemMeal;
      this.itemMedicine = itemMedicine;
      this.itemWater = itemWater;
      this.ivCheckExercise = ivCheckExercise;
      this.ivCheckHeart = ivCheckHeart;
      this.ivCheckMeal = ivCheckMeal;
      this.ivCheckMedicine = ivCheckMedicine;
      this.ivCheckWater = ivCheckWater;
      this.ivClose = ivClose;
   }
}
