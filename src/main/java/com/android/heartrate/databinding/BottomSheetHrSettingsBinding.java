/*
 * Wraps the inflated heart-rate settings bottom-sheet layout: four duration rows and a vibration
 * row, each with a check ImageView, under a LinearLayout root. The inflate overloads create the
 * view and pass it to bind. bind resolves all ten children before it constructs the binding, and
 * throws if any one is absent.
 */
package com.android.heartrate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.heartrate.AppResources;

import app.work.ViewFinder;

/**
 * The constructor is private, so instances come only from bind, with each public view field set
 * once and non-null.
 */
public final class BottomSheetHrSettingsBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The five check images are looked up before the five rows. If a check image and a row are both
   * missing, the check image is the one reported.
   */
  @NonNull
  public final ImageView checkDur25;

  @NonNull
  public final ImageView checkDur30;

  @NonNull
  public final ImageView checkDur35;

  @NonNull
  public final ImageView checkDur40;

  @NonNull
  public final ImageView checkVibration;

  /**
   * Each row LinearLayout shares a suffix with its check ImageView, for example rowDur25 with
   * checkDur25. The binding keeps them as separate references and does not link them.
   */
  @NonNull
  public final LinearLayout rowDur25;

  @NonNull
  public final LinearLayout rowDur30;

  @NonNull
  public final LinearLayout rowDur35;

  @NonNull
  public final LinearLayout rowDur40;

  @NonNull
  public final LinearLayout rowVibration;

  /**
   * Inflates with no parent and no attaching. The caller places the returned root itself.
   */
  @NonNull
  public static BottomSheetHrSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static BottomSheetHrSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Adding to parent happens below, and only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(AppResources.layout.bottom_sheet_hr_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  /**
   * Arguments follow the field order. bind passes them by position, so a new view has to be added
   * at the same place in all three spots.
   */
  private BottomSheetHrSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView checkDur25, @NonNull ImageView checkDur30, @NonNull ImageView checkDur35,
      @NonNull ImageView checkDur40, @NonNull ImageView checkVibration,
      @NonNull LinearLayout rowDur25, @NonNull LinearLayout rowDur30,
      @NonNull LinearLayout rowDur35, @NonNull LinearLayout rowDur40,
      @NonNull LinearLayout rowVibration) {
    this.rootView = rootView;
    this.checkDur25 = checkDur25;
    this.checkDur30 = checkDur30;
    this.checkDur35 = checkDur35;
    this.checkDur40 = checkDur40;
    this.checkVibration = checkVibration;
    this.rowDur25 = rowDur25;
    this.rowDur30 = rowDur30;
    this.rowDur35 = rowDur35;
    this.rowDur40 = rowDur40;
    this.rowVibration = rowVibration;
  }

  @NonNull
  public static BottomSheetHrSettingsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A break from any check skips the constructor call and goes to the throw, with id still
    // holding the failed ID.
    missingId: {
      id = AppResources.id.check_dur_25;
      ImageView checkDur25 = (ImageView) ViewFinder.findChildViewById(id, rootView);
      if (checkDur25 == null) {
        break missingId;
      }

      id = AppResources.id.check_dur_30;
      ImageView checkDur30 = (ImageView) ViewFinder.findChildViewById(id, rootView);
      if (checkDur30 == null) {
        break missingId;
      }

      id = AppResources.id.check_dur_35;
      ImageView checkDur35 = (ImageView) ViewFinder.findChildViewById(id, rootView);
      if (checkDur35 == null) {
        break missingId;
      }

      id = AppResources.id.check_dur_40;
      ImageView checkDur40 = (ImageView) ViewFinder.findChildViewById(id, rootView);
      if (checkDur40 == null) {
        break missingId;
      }

      id = AppResources.id.check_vibration;
      ImageView checkVibration = (ImageView) ViewFinder.findChildViewById(id, rootView);
      if (checkVibration == null) {
        break missingId;
      }

      id = AppResources.id.row_dur_25;
      LinearLayout rowDur25 = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (rowDur25 == null) {
        break missingId;
      }

      id = AppResources.id.row_dur_30;
      LinearLayout rowDur30 = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (rowDur30 == null) {
        break missingId;
      }

      id = AppResources.id.row_dur_35;
      LinearLayout rowDur35 = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (rowDur35 == null) {
        break missingId;
      }

      id = AppResources.id.row_dur_40;
      LinearLayout rowDur40 = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (rowDur40 == null) {
        break missingId;
      }

      id = AppResources.id.row_vibration;
      LinearLayout rowVibration = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (rowVibration == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. The cast requires the sheet's root element to
      // be a LinearLayout, or it throws ClassCastException.
      return new BottomSheetHrSettingsBinding((LinearLayout) rootView, checkDur25, checkDur30,
          checkDur35, checkDur40, checkVibration, rowDur25, rowDur30, rowDur35, rowDur40,
          rowVibration);
    }
    // getResourceName gives the full package:id/entry form. If row_vibration alone is missing, for
    // example, the message ends in that ID's entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
