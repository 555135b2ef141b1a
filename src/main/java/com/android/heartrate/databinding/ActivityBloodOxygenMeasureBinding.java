/*
 * Binds the blood-oxygen measuring layout to typed references: thirty-three child views plus a
 * LinearLayout root. Both inflate overloads create the view hierarchy and pass it to bind. bind
 * looks up the children one at a time in a fixed order, casts each to its declared type, and
 * either builds the binding from all of them or throws with the name of the first one that is
 * absent. The views mix platform widgets, a CameraX PreviewView and the app's own HeartShapeView,
 * CircularProgressRingView, SpO2RangeBarView and WaveformView. The layout must therefore use a
 * matching class for every ID.
 */
package com.android.heartrate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;

import com.android.heartrate.AppResources;
import com.android.heartrate.CircularProgressRingView;
import com.android.heartrate.HeartShapeView;
import com.android.heartrate.SpO2RangeBarView;
import com.android.heartrate.WaveformView;

import app.work.ViewFinder;

/**
 * Holds no state except the view references. The constructor is private, so an instance exists
 * only after bind has found every required view.
 */
public final class ActivityBloodOxygenMeasureBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnRemeasure;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final ImageView btnTorch;

  /**
   * Typed as the CameraX PreviewView. The camera_preview element must be that class or a subclass,
   * or the cast in bind throws ClassCastException.
   */
  @NonNull
  public final PreviewView cameraPreview;

  /**
   * The eight circle FrameLayouts form an activity set of four and a mood set of four. Each one
   * shares a suffix with a sel LinearLayout declared below. Nothing in this class ties a circle to
   * its sel row, so any pairing is left to the caller.
   */
  @NonNull
  public final FrameLayout circleActivityDefault;

  @NonNull
  public final FrameLayout circleActivityExercise;

  @NonNull
  public final FrameLayout circleActivityRest;

  @NonNull
  public final FrameLayout circleActivityStretch;

  @NonNull
  public final FrameLayout circleMoodBad;

  @NonNull
  public final FrameLayout circleMoodExcellent;

  @NonNull
  public final FrameLayout circleMoodGood;

  @NonNull
  public final FrameLayout circleMoodNeutral;

  /**
   * The field is typed as HeartShapeView, not as a general layout container. The
   * heart_preview_container element must therefore be that custom view for bind to succeed.
   */
  @NonNull
  public final HeartShapeView heartPreviewContainer;

  /**
   * progressRing, rangeBar and waveformView are app-specific view classes. Their exact types are
   * fixed here, so swapping one in the layout for another class breaks the cast in bind.
   */
  @NonNull
  public final CircularProgressRingView progressRing;

  @NonNull
  public final SpO2RangeBarView rangeBar;

  @NonNull
  public final LinearLayout selActivityDefault;

  @NonNull
  public final LinearLayout selActivityExercise;

  @NonNull
  public final LinearLayout selActivityRest;

  @NonNull
  public final LinearLayout selActivityStretch;

  @NonNull
  public final LinearLayout selMoodBad;

  @NonNull
  public final LinearLayout selMoodExcellent;

  @NonNull
  public final LinearLayout selMoodGood;

  @NonNull
  public final LinearLayout selMoodNeutral;

  @NonNull
  public final TextView tvCurrentSpo2;

  @NonNull
  public final TextView tvFingerStatus;

  @NonNull
  public final TextView tvProgressPct;

  @NonNull
  public final TextView tvResultSpo2;

  @NonNull
  public final TextView tvResultStatus;

  /**
   * The two containers have different types, a LinearLayout and a ScrollView. Both are required,
   * so both must be present in the same inflated layout.
   */
  @NonNull
  public final LinearLayout vgMeasuring;

  @NonNull
  public final ScrollView vgResult;

  @NonNull
  public final WaveformView waveformView;

  /**
   * Shorthand for no parent and no attaching. With a null parent the inflater has no parent to
   * build layout params for.
   */
  @NonNull
  public static ActivityBloodOxygenMeasureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static ActivityBloodOxygenMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but with false for attaching gives the root layout params that fit
    // parent without adding it. The explicit addView below does the attaching.
    View root = inflater.inflate(AppResources.layout.activity_blood_oxygen_measure, parent, false);
    if (attachToParent) {
      // Attaching happens before bind runs. If bind then throws, the inflated view stays in
      // parent. attachToParent true with a null parent throws at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  /**
   * Parameters follow the field declaration order, and bind passes them by position. A new view
   * has to go at the matching position in this signature, in the assignments and in the
   * constructor call in bind.
   */
  private ActivityBloodOxygenMeasureBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnBack, @NonNull TextView btnCancel, @NonNull TextView btnRemeasure,
      @NonNull TextView btnSave, @NonNull ImageView btnTorch, @NonNull PreviewView cameraPreview,
      @NonNull FrameLayout circleActivityDefault, @NonNull FrameLayout circleActivityExercise,
      @NonNull FrameLayout circleActivityRest, @NonNull FrameLayout circleActivityStretch,
      @NonNull FrameLayout circleMoodBad, @NonNull FrameLayout circleMoodExcellent,
      @NonNull FrameLayout circleMoodGood, @NonNull FrameLayout circleMoodNeutral,
      @NonNull HeartShapeView heartPreviewContainer, @NonNull CircularProgressRingView progressRing,
      @NonNull SpO2RangeBarView rangeBar, @NonNull LinearLayout selActivityDefault,
      @NonNull LinearLayout selActivityExercise, @NonNull LinearLayout selActivityRest,
      @NonNull LinearLayout selActivityStretch, @NonNull LinearLayout selMoodBad,
      @NonNull LinearLayout selMoodExcellent, @NonNull LinearLayout selMoodGood,
      @NonNull LinearLayout selMoodNeutral, @NonNull TextView tvCurrentSpo2,
      @NonNull TextView tvFingerStatus, @NonNull TextView tvProgressPct,
      @NonNull TextView tvResultSpo2, @NonNull TextView tvResultStatus,
      @NonNull LinearLayout vgMeasuring, @NonNull ScrollView vgResult,
      @NonNull WaveformView waveformView) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnCancel = btnCancel;
    this.btnRemeasure = btnRemeasure;
    this.btnSave = btnSave;
    this.btnTorch = btnTorch;
    this.cameraPreview = cameraPreview;
    this.circleActivityDefault = circleActivityDefault;
    this.circleActivityExercise = circleActivityExercise;
    this.circleActivityRest = circleActivityRest;
    this.circleActivityStretch = circleActivityStretch;
    this.circleMoodBad = circleMoodBad;
    this.circleMoodExcellent = circleMoodExcellent;
    this.circleMoodGood = circleMoodGood;
    this.circleMoodNeutral = circleMoodNeutral;
    this.heartPreviewContainer = heartPreviewContainer;
    this.progressRing = progressRing;
    this.rangeBar = rangeBar;
    this.selActivityDefault = selActivityDefault;
    this.selActivityExercise = selActivityExercise;
    this.selActivityRest = selActivityRest;
    this.selActivityStretch = selActivityStretch;
    this.selMoodBad = selMoodBad;
    this.selMoodExcellent = selMoodExcellent;
    this.selMoodGood = selMoodGood;
    this.selMoodNeutral = selMoodNeutral;
    this.tvCurrentSpo2 = tvCurrentSpo2;
    this.tvFingerStatus = tvFingerStatus;
    this.tvProgressPct = tvProgressPct;
    this.tvResultSpo2 = tvResultSpo2;
    this.tvResultStatus = tvResultStatus;
    this.vgMeasuring = vgMeasuring;
    this.vgResult = vgResult;
    this.waveformView = waveformView;
  }

  /**
   * Works on any inflated view whose root is a LinearLayout. Each lookup goes through
   * ViewFinder.findChildViewById with rootView as the search root, and a null result counts as a
   * missing view.
   */
  @NonNull
  public static ActivityBloodOxygenMeasureBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The labeled block gives every failed check one shared exit. A break skips the constructor
    // call and lands on the throw, with id still set to the ID that failed.
    missingId: {
      // The lookup order decides which ID gets reported. For example, if btn_back is present but
      // btn_cancel and btn_save are both missing, the break happens at btn_cancel and btn_save is
      // never checked.
      id = AppResources.id.btn_back;
      ImageView btnBack = (ImageView) ViewFinder.findChildViewById(id, rootView);
      if (btnBack == null) {
        break missingId;
      }

      id = AppResources.id.btn_cancel;
      TextView btnCancel = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (btnCancel == null) {
        break missingId;
      }

      id = AppResources.id.btn_remeasure;
      TextView btnRemeasure = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (btnRemeasure == null) {
        break missingId;
      }

      id = AppResources.id.btn_save;
      TextView btnSave = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (btnSave == null) {
        break missingId;
      }

      id = AppResources.id.btn_torch;
      ImageView btnTorch = (ImageView) ViewFinder.findChildViewById(id, rootView);
      if (btnTorch == null) {
        break missingId;
      }

      id = AppResources.id.camera_preview;
      // Each cast is to the field's exact type. A view that is found but has the wrong class
      // throws ClassCastException rather than reaching the missing-view message.
      PreviewView cameraPreview = (PreviewView) ViewFinder.findChildViewById(id, rootView);
      if (cameraPreview == null) {
        break missingId;
      }

      id = AppResources.id.circle_activity_default;
      FrameLayout circleActivityDefault = (FrameLayout) ViewFinder.findChildViewById(id, rootView);
      if (circleActivityDefault == null) {
        break missingId;
      }

      id = AppResources.id.circle_activity_exercise;
      FrameLayout circleActivityExercise = (FrameLayout) ViewFinder.findChildViewById(id, rootView);
      if (circleActivityExercise == null) {
        break missingId;
      }

      id = AppResources.id.circle_activity_rest;
      FrameLayout circleActivityRest = (FrameLayout) ViewFinder.findChildViewById(id, rootView);
      if (circleActivityRest == null) {
        break missingId;
      }

      id = AppResources.id.circle_activity_stretch;
      FrameLayout circleActivityStretch = (FrameLayout) ViewFinder.findChildViewById(id, rootView);
      if (circleActivityStretch == null) {
        break missingId;
      }

      id = AppResources.id.circle_mood_bad;
      FrameLayout circleMoodBad = (FrameLayout) ViewFinder.findChildViewById(id, rootView);
      if (circleMoodBad == null) {
        break missingId;
      }

      id = AppResources.id.circle_mood_excellent;
      FrameLayout circleMoodExcellent = (FrameLayout) ViewFinder.findChildViewById(id, rootView);
      if (circleMoodExcellent == null) {
        break missingId;
      }

      id = AppResources.id.circle_mood_good;
      FrameLayout circleMoodGood = (FrameLayout) ViewFinder.findChildViewById(id, rootView);
      if (circleMoodGood == null) {
        break missingId;
      }

      id = AppResources.id.circle_mood_neutral;
      FrameLayout circleMoodNeutral = (FrameLayout) ViewFinder.findChildViewById(id, rootView);
      if (circleMoodNeutral == null) {
        break missingId;
      }

      id = AppResources.id.heart_preview_container;
      HeartShapeView heartPreviewContainer = (HeartShapeView) ViewFinder.findChildViewById(id, rootView);
      if (heartPreviewContainer == null) {
        break missingId;
      }

      id = AppResources.id.progress_ring;
      CircularProgressRingView progressRing = (CircularProgressRingView) ViewFinder.findChildViewById(id, rootView);
      if (progressRing == null) {
        break missingId;
      }

      id = AppResources.id.range_bar;
      SpO2RangeBarView rangeBar = (SpO2RangeBarView) ViewFinder.findChildViewById(id, rootView);
      if (rangeBar == null) {
        break missingId;
      }

      id = AppResources.id.sel_activity_default;
      LinearLayout selActivityDefault = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (selActivityDefault == null) {
        break missingId;
      }

      id = AppResources.id.sel_activity_exercise;
      LinearLayout selActivityExercise = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (selActivityExercise == null) {
        break missingId;
      }

      id = AppResources.id.sel_activity_rest;
      LinearLayout selActivityRest = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (selActivityRest == null) {
        break missingId;
      }

      id = AppResources.id.sel_activity_stretch;
      LinearLayout selActivityStretch = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (selActivityStretch == null) {
        break missingId;
      }

      id = AppResources.id.sel_mood_bad;
      LinearLayout selMoodBad = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (selMoodBad == null) {
        break missingId;
      }

      id = AppResources.id.sel_mood_excellent;
      LinearLayout selMoodExcellent = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (selMoodExcellent == null) {
        break missingId;
      }

      id = AppResources.id.sel_mood_good;
      LinearLayout selMoodGood = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (selMoodGood == null) {
        break missingId;
      }

      id = AppResources.id.sel_mood_neutral;
      LinearLayout selMoodNeutral = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (selMoodNeutral == null) {
        break missingId;
      }

      id = AppResources.id.tv_current_spo2;
      TextView tvCurrentSpo2 = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvCurrentSpo2 == null) {
        break missingId;
      }

      id = AppResources.id.tv_finger_status;
      TextView tvFingerStatus = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvFingerStatus == null) {
        break missingId;
      }

      id = AppResources.id.tv_progress_pct;
      TextView tvProgressPct = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvProgressPct == null) {
        break missingId;
      }

      id = AppResources.id.tv_result_spo2;
      TextView tvResultSpo2 = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvResultSpo2 == null) {
        break missingId;
      }

      id = AppResources.id.tv_result_status;
      TextView tvResultStatus = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvResultStatus == null) {
        break missingId;
      }

      id = AppResources.id.vg_measuring;
      LinearLayout vgMeasuring = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (vgMeasuring == null) {
        break missingId;
      }

      id = AppResources.id.vg_result;
      // vg_result has to be a ScrollView, unlike vg_measuring, which is checked just above as a
      // LinearLayout.
      ScrollView vgResult = (ScrollView) ViewFinder.findChildViewById(id, rootView);
      if (vgResult == null) {
        break missingId;
      }

      id = AppResources.id.waveform_view;
      WaveformView waveformView = (WaveformView) ViewFinder.findChildViewById(id, rootView);
      if (waveformView == null) {
        break missingId;
      }

      // Reached only when all thirty-three lookups returned non-null views. The root cast still
      // requires the layout's top element to be a LinearLayout.
      return new ActivityBloodOxygenMeasureBinding((LinearLayout) rootView, btnBack, btnCancel,
          btnRemeasure, btnSave, btnTorch, cameraPreview, circleActivityDefault,
          circleActivityExercise, circleActivityRest, circleActivityStretch, circleMoodBad,
          circleMoodExcellent, circleMoodGood, circleMoodNeutral, heartPreviewContainer,
          progressRing, rangeBar, selActivityDefault, selActivityExercise, selActivityRest,
          selActivityStretch, selMoodBad, selMoodExcellent, selMoodGood, selMoodNeutral,
          tvCurrentSpo2, tvFingerStatus, tvProgressPct, tvResultSpo2, tvResultStatus, vgMeasuring,
          vgResult, waveformView);
    }
    // If, for example, only the waveform_view lookup fails, the message ends with the
    // package:id/waveform_view form of that name.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is an unchecked NullPointerException, so nothing forces callers to catch it. A
    // missing view shows up as an exception thrown out of inflate or bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
