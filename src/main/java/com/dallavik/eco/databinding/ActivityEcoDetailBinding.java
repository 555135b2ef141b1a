/*
 * Gives typed access to the views of the activity_eco_detail layout. inflate always inflates
 * without attaching, optionally adds the root to the parent, and then calls bind on that root.
 * bind looks up each required child by id, in the same order as the fields, and builds the binding
 * through the private constructor only when all are present; otherwise it throws with the resource
 * name of the first missing id. Because every instance passes through bind, each field holds a
 * view that was actually found.
 */
package com.dallavik.eco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavik.eco.R;

/**
 * Holds the views of activity_eco_detail. Instances come only from bind, so every field is non-null
 * once built.
 */
public final class ActivityEcoDetailBinding implements ViewBinding {
  /**
   * The inflated root, cast to FrameLayout in bind after all children have been found; getRoot
   * returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found by R.id.btn_plant_new_tree; like every child field it is final and set once in the
   * constructor.
   */
  @NonNull
  public final Button btnPlantNewTree;

  /**
   * A FrameLayout child inside the root, separate from rootView itself.
   */
  @NonNull
  public final FrameLayout flTreeArea;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivEcoBanner;

  @NonNull
  public final ImageView ivEcoBottomBanner;

  @NonNull
  public final ImageView ivTreeStage;

  @NonNull
  public final LinearLayout llEcoFacts;

  /**
   * The only ProgressBar in the binding, found by R.id.pb_tree_progress.
   */
  @NonNull
  public final ProgressBar pbTreeProgress;

  /**
   * From here the fields are TextViews, declared and looked up in alphabetical order of their
   * names.
   */
  @NonNull
  public final TextView tvEnergyCurrent;

  @NonNull
  public final TextView tvEnergyNext;

  @NonNull
  public final TextView tvHeroCo2;

  @NonNull
  public final TextView tvHeroDistance;

  @NonNull
  public final TextView tvHeroSteps;

  @NonNull
  public final TextView tvHeroTreeDays;

  @NonNull
  public final TextView tvTotalCo2;

  @NonNull
  public final TextView tvTotalDistance;

  @NonNull
  public final TextView tvTotalSteps;

  @NonNull
  public final TextView tvTreeCount;

  @NonNull
  public final TextView tvTreeProgressHint;

  @NonNull
  public final TextView tvTreeStageHint;

  @NonNull
  public final TextView tvTreeStageLabel;

  @NonNull
  public final TextView tvTreeStageName;

  @NonNull
  public final TextView tvTreesGrown;

  @NonNull
  public final TextView tvWeekCo2;

  @NonNull
  public final TextView tvWeekSteps;

  @NonNull
  public final TextView tvWeekTrees;

  /**
   * Passing a null parent means the root's layout_ attributes are not turned into LayoutParams;
   * use the three-argument form with a parent to keep them.
   */
  @NonNull
  public static ActivityEcoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEcoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than the parent, which is
    // the view bind needs; attaching is then done by hand.
    View root = inflater.inflate(R.layout.activity_eco_detail, parent, false);
    if (attachToParent) {
      // The parent must be non-null when attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    // Every path to an instance goes through bind, so inflate fails the same way bind does when a
    // view is missing.
    return bind(root);
  }

  /**
   * Returns the root found at bind time, not a fresh lookup.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Private so the only way to obtain a binding is through bind or inflate, which check every view
   * first.
   */
  private ActivityEcoDetailBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnPlantNewTree,
      @NonNull FrameLayout flTreeArea,
      @NonNull ImageView ivBack,
      @NonNull ImageView ivEcoBanner,
      @NonNull ImageView ivEcoBottomBanner,
      @NonNull ImageView ivTreeStage,
      @NonNull LinearLayout llEcoFacts,
      @NonNull ProgressBar pbTreeProgress,
      @NonNull TextView tvEnergyCurrent,
      @NonNull TextView tvEnergyNext,
      @NonNull TextView tvHeroCo2,
      @NonNull TextView tvHeroDistance,
      @NonNull TextView tvHeroSteps,
      @NonNull TextView tvHeroTreeDays,
      @NonNull TextView tvTotalCo2,
      @NonNull TextView tvTotalDistance,
      @NonNull TextView tvTotalSteps,
      @NonNull TextView tvTreeCount,
      @NonNull TextView tvTreeProgressHint,
      @NonNull TextView tvTreeStageHint,
      @NonNull TextView tvTreeStageLabel,
      @NonNull TextView tvTreeStageName,
      @NonNull TextView tvTreesGrown,
      @NonNull TextView tvWeekCo2,
      @NonNull TextView tvWeekSteps,
      @NonNull TextView tvWeekTrees) {
    // Plain assignments; all lookups and checks have already happened in bind.
    this.rootView = rootView;
    this.btnPlantNewTree = btnPlantNewTree;
    this.flTreeArea = flTreeArea;
    this.ivBack = ivBack;
    this.ivEcoBanner = ivEcoBanner;
    this.ivEcoBottomBanner = ivEcoBottomBanner;
    this.ivTreeStage = ivTreeStage;
    this.llEcoFacts = llEcoFacts;
    this.pbTreeProgress = pbTreeProgress;
    this.tvEnergyCurrent = tvEnergyCurrent;
    this.tvEnergyNext = tvEnergyNext;
    this.tvHeroCo2 = tvHeroCo2;
    this.tvHeroDistance = tvHeroDistance;
    this.tvHeroSteps = tvHeroSteps;
    this.tvHeroTreeDays = tvHeroTreeDays;
    this.tvTotalCo2 = tvTotalCo2;
    this.tvTotalDistance = tvTotalDistance;
    this.tvTotalSteps = tvTotalSteps;
    this.tvTreeCount = tvTreeCount;
    this.tvTreeProgressHint = tvTreeProgressHint;
    this.tvTreeStageHint = tvTreeStageHint;
    this.tvTreeStageLabel = tvTreeStageLabel;
    this.tvTreeStageName = tvTreeStageName;
    this.tvTreesGrown = tvTreesGrown;
    this.tvWeekCo2 = tvWeekCo2;
    this.tvWeekSteps = tvWeekSteps;
    this.tvWeekTrees = tvWeekTrees;
  }

  /**
   * Throws NullPointerException when any required child is missing and ClassCastException when the
   * root or a found view has a different class than its field.
   */
  @NonNull
  public static ActivityEcoDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A break from this labelled block skips the return and lands on the error path below, so no
    // partial binding is ever built.
    missingId: {
      // id is set before each lookup so that after a break it still names the view that failed.
      id = R.id.btn_plant_new_tree;
      // The generic result is cast to Button at this assignment, so a view of another class under
      // this id throws ClassCastException here.
      Button btnPlantNewTree = ViewBindings.findChildViewById(rootView, id);
      if (btnPlantNewTree == null) {
        // Lookups stop at the first missing view; if both iv_back and tv_week_trees were absent,
        // only iv_back would be reported.
        break missingId;
      }

      id = R.id.fl_tree_area;
      FrameLayout flTreeArea = ViewBindings.findChildViewById(rootView, id);
      if (flTreeArea == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_eco_banner;
      ImageView ivEcoBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivEcoBanner == null) {
        break missingId;
      }

      id = R.id.iv_eco_bottom_banner;
      ImageView ivEcoBottomBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivEcoBottomBanner == null) {
        break missingId;
      }

      id = R.id.iv_tree_stage;
      ImageView ivTreeStage = ViewBindings.findChildViewById(rootView, id);
      if (ivTreeStage == null) {
        break missingId;
      }

      id = R.id.ll_eco_facts;
      LinearLayout llEcoFacts = ViewBindings.findChildViewById(rootView, id);
      if (llEcoFacts == null) {
        break missingId;
      }

      id = R.id.pb_tree_progress;
      ProgressBar pbTreeProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbTreeProgress == null) {
        break missingId;
      }

      id = R.id.tv_energy_current;
      TextView tvEnergyCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvEnergyCurrent == null) {
        break missingId;
      }

      id = R.id.tv_energy_next;
      TextView tvEnergyNext = ViewBindings.findChildViewById(rootView, id);
      if (tvEnergyNext == null) {
        break missingId;
      }

      id = R.id.tv_hero_co2;
      TextView tvHeroCo2 = ViewBindings.findChildViewById(rootView, id);
      if (tvHeroCo2 == null) {
        break missingId;
      }

      id = R.id.tv_hero_distance;
      TextView tvHeroDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvHeroDistance == null) {
        break missingId;
      }

      id = R.id.tv_hero_steps;
      TextView tvHeroSteps = ViewBindings.findChildViewById(rootView, id);
      if (tvHeroSteps == null) {
        break missingId;
      }

      id = R.id.tv_hero_tree_days;
      TextView tvHeroTreeDays = ViewBindings.findChildViewById(rootView, id);
      if (tvHeroTreeDays == null) {
        break missingId;
      }

      id = R.id.tv_total_co2;
      TextView tvTotalCo2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCo2 == null) {
        break missingId;
      }

      id = R.id.tv_total_distance;
      TextView tvTotalDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDistance == null) {
        break missingId;
      }

      id = R.id.tv_total_steps;
      TextView tvTotalSteps = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalSteps == null) {
        break missingId;
      }

      id = R.id.tv_tree_count;
      TextView tvTreeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTreeCount == null) {
        break missingId;
      }

      id = R.id.tv_tree_progress_hint;
      TextView tvTreeProgressHint = ViewBindings.findChildViewById(rootView, id);
      if (tvTreeProgressHint == null) {
        break missingId;
      }

      id = R.id.tv_tree_stage_hint;
      TextView tvTreeStageHint = ViewBindings.findChildViewById(rootView, id);
      if (tvTreeStageHint == null) {
        break missingId;
      }

      id = R.id.tv_tree_stage_label;
      TextView tvTreeStageLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTreeStageLabel == null) {
        break missingId;
      }

      id = R.id.tv_tree_stage_name;
      TextView tvTreeStageName = ViewBindings.findChildViewById(rootView, id);
      if (tvTreeStageName == null) {
        break missingId;
      }

      id = R.id.tv_trees_grown;
      TextView tvTreesGrown = ViewBindings.findChildViewById(rootView, id);
      if (tvTreesGrown == null) {
        break missingId;
      }

      id = R.id.tv_week_co2;
      TextView tvWeekCo2 = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekCo2 == null) {
        break missingId;
      }

      id = R.id.tv_week_steps;
      TextView tvWeekSteps = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekSteps == null) {
        break missingId;
      }

      id = R.id.tv_week_trees;
      TextView tvWeekTrees = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekTrees == null) {
        break missingId;
      }

      // The root is cast only after all 26 children are found, so a missing child is reported
      // before a wrong root type.
      return new ActivityEcoDetailBinding(
          (FrameLayout) rootView, btnPlantNewTree, flTreeArea, ivBack, ivEcoBanner,
          ivEcoBottomBanner, ivTreeStage, llEcoFacts, pbTreeProgress, tvEnergyCurrent,
          tvEnergyNext, tvHeroCo2, tvHeroDistance, tvHeroSteps, tvHeroTreeDays, tvTotalCo2,
          tvTotalDistance, tvTotalSteps, tvTreeCount, tvTreeProgressHint, tvTreeStageHint,
          tvTreeStageLabel, tvTreeStageName, tvTreesGrown, tvWeekCo2, tvWeekSteps,
          tvWeekTrees);
    }
    // getResourceName gives the full name, for example "com.dallavik.eco:id/iv_back", which is
    // clearer in the message than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, the exception type this binding uses for a missing required
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
