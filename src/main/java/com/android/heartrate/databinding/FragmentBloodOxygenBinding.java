/*
 * Wraps one inflated layout and exposes its root and seventeen named child views as typed fields.
 * Both inflate overloads build the view tree from the fragment_blood_oxygen layout and pass it to
 * bind. bind looks up every child through ViewFinder.findChildViewById and only calls the private
 * constructor once all lookups succeed. If any child is absent, binding stops with a
 * NullPointerException that names its id, so a finished binding never holds a null view.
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

public final class FragmentBloodOxygenBinding {
  /**
   * The root is kept private and returned by getRoot. bind casts it to LinearLayout, so the
   * layout's top view must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is set once by the constructor and is never null, since bind constructs
   * only after every lookup succeeds.
   */
  @NonNull
  public final TextView btnSettings;

  @NonNull
  public final TextView btnViewAll;

  @NonNull
  public final LinearLayout cardLastResult;

  @NonNull
  public final LinearLayout cardManual;

  @NonNull
  public final LinearLayout cardMeasure;

  /**
   * This field is a plain View, so bind applies no cast and any view type carrying this id is
   * accepted.
   */
  @NonNull
  public final View lastStatusDot;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final TextView tvLastAccuracy;

  @NonNull
  public final TextView tvLastBpm;

  @NonNull
  public final TextView tvLastHr;

  @NonNull
  public final TextView tvLastMood;

  @NonNull
  public final TextView tvLastSpo2;

  @NonNull
  public final TextView tvLastStatus;

  @NonNull
  public final TextView tvLastTime;

  @NonNull
  public final TextView tvManualLabel;

  @NonNull
  public final TextView tvManualPlus;

  @NonNull
  public final TextView tvNoRecord;

  /**
   * The constructor is private, so bind is the only way to build an instance; it stores each given
   * view unchanged.
   */
  private FragmentBloodOxygenBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSettings,
      @NonNull TextView btnViewAll, @NonNull LinearLayout cardLastResult,
      @NonNull LinearLayout cardManual, @NonNull LinearLayout cardMeasure,
      @NonNull View lastStatusDot, @NonNull TextView tvHeaderTitle, @NonNull TextView tvLastAccuracy,
      @NonNull TextView tvLastBpm, @NonNull TextView tvLastHr, @NonNull TextView tvLastMood,
      @NonNull TextView tvLastSpo2, @NonNull TextView tvLastStatus, @NonNull TextView tvLastTime,
      @NonNull TextView tvManualLabel, @NonNull TextView tvManualPlus,
      @NonNull TextView tvNoRecord) {
    this.rootView = rootView;
    this.btnSettings = btnSettings;
    this.btnViewAll = btnViewAll;
    this.cardLastResult = cardLastResult;
    this.cardManual = cardManual;
    this.cardMeasure = cardMeasure;
    this.lastStatusDot = lastStatusDot;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvLastAccuracy = tvLastAccuracy;
    this.tvLastBpm = tvLastBpm;
    this.tvLastHr = tvLastHr;
    this.tvLastMood = tvLastMood;
    this.tvLastSpo2 = tvLastSpo2;
    this.tvLastStatus = tvLastStatus;
    this.tvLastTime = tvLastTime;
    this.tvManualLabel = tvManualLabel;
    this.tvManualPlus = tvManualPlus;
    this.tvNoRecord = tvNoRecord;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBloodOxygenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBloodOxygenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when attaching is requested. The parent therefore
    // only supplies layout params here, and the explicit addView below does the attaching.
    View root = inflater.inflate(AppResources.layout.fragment_blood_oxygen, parent, false);
    // When attachToParent is true the parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a child is absent the exception is thrown with the root
    // already added to the parent.
    return bind(root);
  }

  /**
   * Throws ClassCastException if rootView is not a LinearLayout or a found child's type differs
   * from its field's type.
   */
  @NonNull
  public static FragmentBloodOxygenBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // Any failed lookup breaks out of this labeled block past the return, leaving id set to that
    // lookup's id. For example, if btn_settings and btn_view_all are found but card_last_result is
    // not, id equals card_last_result when control leaves.
    missingId: {
      id = AppResources.id.btn_settings;
      TextView btnSettings = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (btnSettings == null) {
        break missingId;
      }

      id = AppResources.id.btn_view_all;
      TextView btnViewAll = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (btnViewAll == null) {
        break missingId;
      }

      id = AppResources.id.card_last_result;
      LinearLayout cardLastResult = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (cardLastResult == null) {
        break missingId;
      }

      id = AppResources.id.card_manual;
      LinearLayout cardManual = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (cardManual == null) {
        break missingId;
      }

      id = AppResources.id.card_measure;
      LinearLayout cardMeasure = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (cardMeasure == null) {
        break missingId;
      }

      id = AppResources.id.last_status_dot;
      View lastStatusDot = ViewFinder.findChildViewById(id, rootView);
      if (lastStatusDot == null) {
        break missingId;
      }

      id = AppResources.id.tv_header_title;
      TextView tvHeaderTitle = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      id = AppResources.id.tv_last_accuracy;
      TextView tvLastAccuracy = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvLastAccuracy == null) {
        break missingId;
      }

      id = AppResources.id.tv_last_bpm;
      TextView tvLastBpm = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvLastBpm == null) {
        break missingId;
      }

      id = AppResources.id.tv_last_hr;
      TextView tvLastHr = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvLastHr == null) {
        break missingId;
      }

      id = AppResources.id.tv_last_mood;
      TextView tvLastMood = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvLastMood == null) {
        break missingId;
      }

      id = AppResources.id.tv_last_spo2;
      TextView tvLastSpo2 = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvLastSpo2 == null) {
        break missingId;
      }

      id = AppResources.id.tv_last_status;
      TextView tvLastStatus = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvLastStatus == null) {
        break missingId;
      }

      id = AppResources.id.tv_last_time;
      TextView tvLastTime = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvLastTime == null) {
        break missingId;
      }

      id = AppResources.id.tv_manual_label;
      TextView tvManualLabel = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvManualLabel == null) {
        break missingId;
      }

      id = AppResources.id.tv_manual_plus;
      TextView tvManualPlus = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvManualPlus == null) {
        break missingId;
      }

      id = AppResources.id.tv_no_record;
      TextView tvNoRecord = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvNoRecord == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned a view; the cast of the root to
      // LinearLayout happens here, after the lookups.
      return new FragmentBloodOxygenBinding((LinearLayout) rootView, btnSettings, btnViewAll,
          cardLastResult, cardManual, cardMeasure, lastStatusDot, tvHeaderTitle, tvLastAccuracy,
          tvLastBpm, tvLastHr, tvLastMood, tvLastSpo2, tvLastStatus, tvLastTime, tvManualLabel,
          tvManualPlus, tvNoRecord);
    }
    // getResourceName turns the id into its full package:type/entry name for the message, and
    // throws Resources.NotFoundException if the view's resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
