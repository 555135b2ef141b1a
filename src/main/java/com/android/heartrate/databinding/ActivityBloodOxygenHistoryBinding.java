/*
 * Wraps the inflated blood-oxygen history layout in typed references to its back button, list and
 * empty-state text. Both inflate overloads end in bind, and callers can also pass an already
 * inflated view straight to bind. bind resolves every child before it builds the object, so a
 * binding is either complete or never created.
 */
package com.android.heartrate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.heartrate.AppResources;

import app.work.ViewFinder;

/**
 * The constructor is private, so bind is the only way to get an instance, and each public field is
 * set once and is non-null.
 */
public final class ActivityBloodOxygenHistoryBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final TextView viewEmpty;

  @NonNull
  public static ActivityBloodOxygenHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static ActivityBloodOxygenHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params that fit it, and false stops it from
    // attaching the view. Attaching happens only on request, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(AppResources.layout.activity_blood_oxygen_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  private ActivityBloodOxygenHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnBack, @NonNull RecyclerView rvHistory, @NonNull TextView viewEmpty) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.rvHistory = rvHistory;
    this.viewEmpty = viewEmpty;
  }

  @NonNull
  public static ActivityBloodOxygenHistoryBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = AppResources.id.btn_back;
      ImageView btnBack = (ImageView) ViewFinder.findChildViewById(id, rootView);
      if (btnBack == null) {
        break missingId;
      }

      id = AppResources.id.rv_history;
      RecyclerView rvHistory = (RecyclerView) ViewFinder.findChildViewById(id, rootView);
      if (rvHistory == null) {
        break missingId;
      }

      id = AppResources.id.view_empty;
      TextView viewEmpty = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (viewEmpty == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityBloodOxygenHistoryBinding((LinearLayout) rootView, btnBack, rvHistory,
          viewEmpty);
    }
    // Only a break reaches this line, so id still holds the ID that failed. getResourceName turns
    // it into a full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
