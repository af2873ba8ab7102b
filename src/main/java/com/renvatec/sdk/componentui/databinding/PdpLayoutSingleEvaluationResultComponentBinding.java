/*
 * Binds the pdp_layout_single_evaluation_result_component layout's 21 required children, plus one
 * optional child, to typed fields. inflate creates the layout and then delegates to bind, which
 * looks up each child by id in a fixed order. The first missing required child ends the lookups
 * and raises a NullPointerException naming that id. The optional round_bg view is looked up
 * without a check and may stay null. The root is cast to ConstraintLayout only after every
 * required child has been found, and the constructor then stores all references unchanged.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.componentui.pdp.component.follow.WordScoreView;
import com.renvatec.sdk.sdk_rj.R;
import io.github.florent37.shapeofview.shapes.RoundRectView;

public final class PdpLayoutSingleEvaluationResultComponentBinding implements ViewBinding {
  /**
   * The view returned by getRoot. bind fills it by casting the root it was given, so it is the
   * same instance that the caller inflated or passed in.
   */
  @NonNull
  private ConstraintLayout rootView;

  @NonNull
  public Space bgAnchor;

  @NonNull
  public RoundRectView clContainer;

  @NonNull
  public ConstraintLayout clScore;

  /**
   * groupBtn and groupScore are ConstraintLayout Group helpers. They are required like the visible
   * children, so a layout without them fails in bind.
   */
  @NonNull
  public Group groupBtn;

  @NonNull
  public Group groupScore;

  @NonNull
  public ImageView ivClose;

  @NonNull
  public ImageView ivNext;

  @NonNull
  public ImageView ivPlayRecord;

  @NonNull
  public ImageView ivPrevious;

  @NonNull
  public ImageView ivRetry;

  /**
   * Null when the bound layout has no round_bg view. Every other public field here is guaranteed
   * non-null, so this is the only field callers must check before use.
   */
  @Nullable
  public RoundRectView roundBg;

  @NonNull
  public Space space;

  @NonNull
  public TextView tvAccuracy;

  @NonNull
  public TextView tvAccuracyLabel;

  @NonNull
  public TextView tvErrorDesc;

  @NonNull
  public TextView tvFluency;

  @NonNull
  public TextView tvFluencyLabel;

  @NonNull
  public TextView tvIntegrity;

  @NonNull
  public TextView tvIntegrityLabel;

  @NonNull
  public WordScoreView tvResult;

  @NonNull
  public TextView tvScore;

  @NonNull
  public TextView tvScoreUnit;

  /**
   * Only bind calls this constructor. It stores references without checks and relies on bind
   * having rejected a null for every argument except roundBg.
   */
  private PdpLayoutSingleEvaluationResultComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space bgAnchor, @NonNull RoundRectView clContainer,
      @NonNull ConstraintLayout clScore, @NonNull Group groupBtn, @NonNull Group groupScore,
      @NonNull ImageView ivClose, @NonNull ImageView ivNext, @NonNull ImageView ivPlayRecord,
      @NonNull ImageView ivPrevious, @NonNull ImageView ivRetry, @Nullable RoundRectView roundBg,
      @NonNull Space space, @NonNull TextView tvAccuracy, @NonNull TextView tvAccuracyLabel,
      @NonNull TextView tvErrorDesc, @NonNull TextView tvFluency,
      @NonNull TextView tvFluencyLabel, @NonNull TextView tvIntegrity,
      @NonNull TextView tvIntegrityLabel, @NonNull WordScoreView tvResult,
      @NonNull TextView tvScore, @NonNull TextView tvScoreUnit) {
    this.rootView = rootView;
    this.bgAnchor = bgAnchor;
    this.clContainer = clContainer;
    this.clScore = clScore;
    this.groupBtn = groupBtn;
    this.groupScore = groupScore;
    this.ivClose = ivClose;
    this.ivNext = ivNext;
    this.ivPlayRecord = ivPlayRecord;
    this.ivPrevious = ivPrevious;
    this.ivRetry = ivRetry;
    this.roundBg = roundBg;
    this.space = space;
    this.tvAccuracy = tvAccuracy;
    this.tvAccuracyLabel = tvAccuracyLabel;
    this.tvErrorDesc = tvErrorDesc;
    this.tvFluency = tvFluency;
    this.tvFluencyLabel = tvFluencyLabel;
    this.tvIntegrity = tvIntegrity;
    this.tvIntegrityLabel = tvIntegrityLabel;
    this.tvResult = tvResult;
    this.tvScore = tvScore;
    this.tvScoreUnit = tvScoreUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpLayoutSingleEvaluationResultComponentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached and without parent-derived layout params. Callers
    // that add it to a container later must supply params themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpLayoutSingleEvaluationResultComponentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can create matching layout params, but with attach set
    // to false. Adding to the parent happens only in the next step.
    View root = inflater.inflate(R.layout.pdp_layout_single_evaluation_result_component, parent, false);
    // attachToParent set to true requires a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpLayoutSingleEvaluationResultComponentBinding bind(@NonNull View rootView) {
    int id;
    // Each id assignment comes before its search, so when a break happens id still holds the id
    // that was not found. For example, if cl_score is missing, the remaining lookups are skipped,
    // and the message names cl_score even if later views are also absent.
    missingId: {
      id = R.id.bg_anchor;
      Space bgAnchor = ViewBindings.findChildViewById(rootView, id);
      if (bgAnchor == null) {
        break missingId;
      }

      id = R.id.cl_container;
      RoundRectView clContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.cl_score;
      ConstraintLayout clScore = ViewBindings.findChildViewById(rootView, id);
      if (clScore == null) {
        break missingId;
      }

      id = R.id.group_btn;
      Group groupBtn = ViewBindings.findChildViewById(rootView, id);
      if (groupBtn == null) {
        break missingId;
      }

      id = R.id.group_score;
      Group groupScore = ViewBindings.findChildViewById(rootView, id);
      if (groupScore == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_next;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_play_record;
      ImageView ivPlayRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayRecord == null) {
        break missingId;
      }

      id = R.id.iv_previous;
      ImageView ivPrevious = ViewBindings.findChildViewById(rootView, id);
      if (ivPrevious == null) {
        break missingId;
      }

      id = R.id.iv_retry;
      ImageView ivRetry = ViewBindings.findChildViewById(rootView, id);
      if (ivRetry == null) {
        break missingId;
      }

      // Optional view, may be absent in some layout variants.
      RoundRectView roundBg = ViewBindings.findChildViewById(rootView, R.id.round_bg);

      // After the optional lookup, id still holds iv_retry, because that lookup passes
      // R.id.round_bg directly. Reassigning id here, before the search, is what makes a missing
      // space view be reported as space instead of iv_retry.
      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tv_accuracy;
      TextView tvAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (tvAccuracy == null) {
        break missingId;
      }

      id = R.id.tv_accuracy_label;
      TextView tvAccuracyLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAccuracyLabel == null) {
        break missingId;
      }

      id = R.id.tv_error_desc;
      TextView tvErrorDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorDesc == null) {
        break missingId;
      }

      id = R.id.tv_fluency;
      TextView tvFluency = ViewBindings.findChildViewById(rootView, id);
      if (tvFluency == null) {
        break missingId;
      }

      id = R.id.tv_fluency_label;
      TextView tvFluencyLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFluencyLabel == null) {
        break missingId;
      }

      id = R.id.tv_integrity;
      TextView tvIntegrity = ViewBindings.findChildViewById(rootView, id);
      if (tvIntegrity == null) {
        break missingId;
      }

      id = R.id.tv_integrity_label;
      TextView tvIntegrityLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvIntegrityLabel == null) {
        break missingId;
      }

      id = R.id.tv_result;
      // The generic lookup result is cast to WordScoreView on assignment. A view of another type
      // under tv_result throws ClassCastException rather than the missing-view exception.
      WordScoreView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tv_score_unit;
      TextView tvScoreUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreUnit == null) {
        break missingId;
      }

      // The root is cast only here, after all required lookups have succeeded. A root that is not
      // a ConstraintLayout therefore surfaces as a ClassCastException only when every required
      // child exists.
      return new PdpLayoutSingleEvaluationResultComponentBinding((ConstraintLayout) rootView,
          bgAnchor, clContainer, clScore, groupBtn, groupScore, ivClose, ivNext, ivPlayRecord,
          ivPrevious, ivRetry, roundBg, space, tvAccuracy, tvAccuracyLabel, tvErrorDesc, tvFluency,
          tvFluencyLabel, tvIntegrity, tvIntegrityLabel, tvResult, tvScore, tvScoreUnit);
    }
    // Reached only through a break, so id always holds one of the required ids, never round_bg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
