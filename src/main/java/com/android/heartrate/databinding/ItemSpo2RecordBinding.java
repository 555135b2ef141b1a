/*
 * Binds the item_spo2_record layout. inflate builds the tree, and bind looks up seven child views
 * by id through ViewFinder.findChildViewById, constructing the binding only when all of them are
 * found. The first absent child ends binding with a NullPointerException naming its id, so no
 * field of a built binding is null.
 */
package com.android.heartrate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.heartrate.AppResources;

import app.work.ViewFinder;

public final class ItemSpo2RecordBinding {
  /**
   * The private root is returned by getRoot. bind casts the given view to LinearLayout, so the
   * layout's top view must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is a plain View with no cast in bind, so any view type with this id fits.
   */
  @NonNull
  public final View statusDot;

  @NonNull
  public final TextView tvAccuracy;

  @NonNull
  public final TextView tvHr;

  @NonNull
  public final TextView tvMood;

  @NonNull
  public final TextView tvSpo2;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTime;

  private ItemSpo2RecordBinding(@NonNull LinearLayout rootView, @NonNull View statusDot,
      @NonNull TextView tvAccuracy, @NonNull TextView tvHr, @NonNull TextView tvMood,
      @NonNull TextView tvSpo2, @NonNull TextView tvStatus, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.statusDot = statusDot;
    this.tvAccuracy = tvAccuracy;
    this.tvHr = tvHr;
    this.tvMood = tvMood;
    this.tvSpo2 = tvSpo2;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpo2RecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpo2RecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so a given parent only supplies layout params. Attaching
    // is done by addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(AppResources.layout.item_spo2_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpo2RecordBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // A failed lookup breaks out of this block with id left at that lookup's id. If status_dot and
    // tv_accuracy are found but tv_hr is not, the message names tv_hr.
    missingId: {
      id = AppResources.id.status_dot;
      View statusDot = ViewFinder.findChildViewById(id, rootView);
      if (statusDot == null) {
        break missingId;
      }

      id = AppResources.id.tv_accuracy;
      TextView tvAccuracy = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvAccuracy == null) {
        break missingId;
      }

      id = AppResources.id.tv_hr;
      TextView tvHr = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvHr == null) {
        break missingId;
      }

      id = AppResources.id.tv_mood;
      TextView tvMood = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvMood == null) {
        break missingId;
      }

      id = AppResources.id.tv_spo2;
      TextView tvSpo2 = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvSpo2 == null) {
        break missingId;
      }

      id = AppResources.id.tv_status;
      TextView tvStatus = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvStatus == null) {
        break missingId;
      }

      id = AppResources.id.tv_time;
      TextView tvTime = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvTime == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups succeed, so a root of the wrong type fails
      // with ClassCastException rather than the absent-view error.
      return new ItemSpo2RecordBinding((LinearLayout) rootView, statusDot, tvAccuracy, tvHr, tvMood,
          tvSpo2, tvStatus, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
