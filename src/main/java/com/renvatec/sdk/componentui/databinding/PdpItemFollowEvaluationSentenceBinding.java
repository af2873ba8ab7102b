/*
 * Typed view handles for pdp_item_follow_evaluation_sentence. bind collects eight children by id
 * and breaks out on the first absent one to throw with its resource name, so only a fully resolved
 * set reaches the private constructor. The Group field lets callers show or hide the views it
 * references together.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.componentui.pdp.component.follow.WordScoreView;
import com.renvatec.sdk.sdk_rj.R;

/**
 * Binds pdp_item_follow_evaluation_sentence, a part of a long sentence with its scores.
 */
public final class PdpItemFollowEvaluationSentenceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group draws nothing itself; its visibility is applied to the views it
   * references in the layout.
   */
  @NonNull
  public final Group groupScore;

  @NonNull
  public final ImageView imgRecord;

  @NonNull
  public final TextView tvAccuracy;

  @NonNull
  public final TextView tvFluency;

  @NonNull
  public final TextView tvIntegrity;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as WordScoreView from the follow component package, and the lookup casts to it without a
   * check.
   */
  @NonNull
  public final WordScoreView tvWordScore;

  /**
   * Private, so only bind can build one, after every lookup has succeeded.
   */
  private PdpItemFollowEvaluationSentenceBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupScore, @NonNull ImageView imgRecord, @NonNull TextView tvAccuracy,
      @NonNull TextView tvFluency, @NonNull TextView tvIntegrity, @NonNull TextView tvScore,
      @NonNull TextView tvTitle, @NonNull WordScoreView tvWordScore) {
    this.rootView = rootView;
    this.groupScore = groupScore;
    this.imgRecord = imgRecord;
    this.tvAccuracy = tvAccuracy;
    this.tvFluency = tvFluency;
    this.tvIntegrity = tvIntegrity;
    this.tvScore = tvScore;
    this.tvTitle = tvTitle;
    this.tvWordScore = tvWordScore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpItemFollowEvaluationSentenceBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpItemFollowEvaluationSentenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Root LayoutParams come from the parent when one is given; attaching is a separate step.
    View root = inflater.inflate(R.layout.pdp_item_follow_evaluation_sentence, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpItemFollowEvaluationSentenceBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it holds the id that failed.
    int id;
    missingId: {
      id = R.id.group_score;
      // Returns null rather than throwing when no descendant has the id, and the root itself is
      // not checked.
      Group groupScore = ViewBindings.findChildViewById(rootView, id);
      if (groupScore == null) {
        break missingId;
      }

      id = R.id.img_record;
      ImageView imgRecord = ViewBindings.findChildViewById(rootView, id);
      if (imgRecord == null) {
        break missingId;
      }

      id = R.id.tv_accuracy;
      TextView tvAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (tvAccuracy == null) {
        break missingId;
      }

      id = R.id.tv_fluency;
      TextView tvFluency = ViewBindings.findChildViewById(rootView, id);
      if (tvFluency == null) {
        break missingId;
      }

      id = R.id.tv_integrity;
      TextView tvIntegrity = ViewBindings.findChildViewById(rootView, id);
      if (tvIntegrity == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_word_score;
      // The assignment performs the cast, so another class under tv_word_score throws
      // ClassCastException here.
      WordScoreView tvWordScore = ViewBindings.findChildViewById(rootView, id);
      if (tvWordScore == null) {
        break missingId;
      }

      // The root cast needs a ConstraintLayout at the top of the layout.
      return new PdpItemFollowEvaluationSentenceBinding((ConstraintLayout) rootView, groupScore,
          imgRecord, tvAccuracy, tvFluency, tvIntegrity, tvScore, tvTitle, tvWordScore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix plus the name, for example ending in id/tv_score.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
