/*
 * Gives typed access to R.layout.pdp_layout_evaluation_component. This layout holds a circular
 * CircleView, a RingCountdownView, a microphone image, two Lottie animation views, countdown and
 * tips text and a TextImageButton, and its root is also exposed as clEvaluationContainer. The
 * inflate methods inflate the layout and hand its root to bind. bind takes the root as the
 * container between its lookups and finds the other eight views in order. It either builds the
 * binding with every field set or throws naming the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.RingCountdownView;
import com.renvatec.sdk.widgets.TextImageButton;
import io.github.florent37.shapeofview.shapes.CircleView;

public final class PdpLayoutEvaluationComponentBinding implements ViewBinding {
  /**
   * Root of the layout; it is the same object that clEvaluationContainer holds.
   */
  @NonNull
  private ConstraintLayout rootView;

  @NonNull
  public CircleView circleMic;

  @NonNull
  public ConstraintLayout clEvaluationContainer;

  @NonNull
  public RingCountdownView evaluationCountdownRing;

  @NonNull
  public ImageView ivMic;

  @NonNull
  public LottieAnimationView lottieLeft;

  @NonNull
  public LottieAnimationView lottieRight;

  @NonNull
  public TextView tvCountdown;

  @NonNull
  public TextImageButton tvExit;

  @NonNull
  public TextView tvTips;

  /**
   * Only bind calls this constructor; it passes the root twice, as rootView and as
   * clEvaluationContainer.
   */
  private PdpLayoutEvaluationComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleView circleMic, @NonNull ConstraintLayout clEvaluationContainer,
      @NonNull RingCountdownView evaluationCountdownRing, @NonNull ImageView ivMic,
      @NonNull LottieAnimationView lottieLeft, @NonNull LottieAnimationView lottieRight,
      @NonNull TextView tvCountdown, @NonNull TextImageButton tvExit, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.circleMic = circleMic;
    this.clEvaluationContainer = clEvaluationContainer;
    this.evaluationCountdownRing = evaluationCountdownRing;
    this.ivMic = ivMic;
    this.lottieLeft = lottieLeft;
    this.lottieRight = lottieRight;
    this.tvCountdown = tvCountdown;
    this.tvExit = tvExit;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpLayoutEvaluationComponentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpLayoutEvaluationComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false for the inflater, so bind gets the layout's own root rather than
    // the parent.
    View root = inflater.inflate(R.layout.pdp_layout_evaluation_component, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent; otherwise this addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpLayoutEvaluationComponentBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this block past the return, leading only to the exception
    // below.
    missingId: {
      id = R.id.circle_mic;
      // The generic lookup casts on assignment, so a view with the id circle_mic that is not a
      // CircleView throws a ClassCastException.
      CircleView circleMic = ViewBindings.findChildViewById(rootView, id);
      if (circleMic == null) {
        break missingId;
      }

      // The container is the root itself, not a child found by id. Because this cast comes after
      // the circle_mic lookup, a missing circle_mic is reported by id even when the root is not a
      // ConstraintLayout. Otherwise a root of the wrong type fails here, before the remaining
      // seven lookups run.
      ConstraintLayout clEvaluationContainer = (ConstraintLayout) rootView;

      id = R.id.evaluation_countdown_ring;
      RingCountdownView evaluationCountdownRing = ViewBindings.findChildViewById(rootView, id);
      if (evaluationCountdownRing == null) {
        break missingId;
      }

      id = R.id.iv_mic;
      ImageView ivMic = ViewBindings.findChildViewById(rootView, id);
      if (ivMic == null) {
        break missingId;
      }

      id = R.id.lottie_left;
      // Both animation views must exist as LottieAnimationView under their own ids; finding
      // lottie_left alone is not enough.
      LottieAnimationView lottieLeft = ViewBindings.findChildViewById(rootView, id);
      if (lottieLeft == null) {
        break missingId;
      }

      id = R.id.lottie_right;
      LottieAnimationView lottieRight = ViewBindings.findChildViewById(rootView, id);
      if (lottieRight == null) {
        break missingId;
      }

      id = R.id.tv_countdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tv_exit;
      // A view with the id tv_exit that is not a TextImageButton throws a ClassCastException at
      // this assignment.
      TextImageButton tvExit = ViewBindings.findChildViewById(rootView, id);
      if (tvExit == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // The root is cast again here. It is the same object as clEvaluationContainer, so getRoot
      // and that field return one view.
      return new PdpLayoutEvaluationComponentBinding((ConstraintLayout) rootView, circleMic,
          clEvaluationContainer, evaluationCountdownRing, ivMic, lottieLeft, lottieRight,
          tvCountdown, tvExit, tvTips);
    }
    // id holds the value of the lookup that failed. For example, a missing tv_countdown gives a
    // message ending in id/tv_countdown, and tv_exit and tv_tips are then never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
