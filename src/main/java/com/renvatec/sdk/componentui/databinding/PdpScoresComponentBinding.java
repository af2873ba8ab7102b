/*
 * Binds the pdp_scores_component layout's views to typed fields, with a ConstraintLayout as the
 * root. inflate creates the layout and delegates to bind. bind requires five children and looks up
 * two more that may be absent. A missing required child ends binding with a NullPointerException
 * naming its id. The two optional lookups, round_container and top_bg, never stop binding and
 * simply leave their fields null.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;
import io.github.florent37.shapeofview.shapes.RoundRectView;

public final class PdpScoresComponentBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @NonNull
  public ImageView icClose;

  @NonNull
  public ImageView imgQuestion;

  @NonNull
  public RecyclerView recyclerView;

  /**
   * roundContainer and topBg are the only nullable fields. They are null whenever the bound layout
   * lacks round_container or top_bg, so callers must check them first.
   */
  @Nullable
  public RoundRectView roundContainer;

  @Nullable
  public View topBg;

  @NonNull
  public TextView tvScore;

  @NonNull
  public TextView tvTitle;

  private PdpScoresComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icClose, @NonNull ImageView imgQuestion,
      @NonNull RecyclerView recyclerView, @Nullable RoundRectView roundContainer,
      @Nullable View topBg, @NonNull TextView tvScore, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.icClose = icClose;
    this.imgQuestion = imgQuestion;
    this.recyclerView = recyclerView;
    this.roundContainer = roundContainer;
    this.topBg = topBg;
    this.tvScore = tvScore;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpScoresComponentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent yields a root with no parent-derived layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpScoresComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching happens below, and only when
    // requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.pdp_scores_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpScoresComponentBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every required search, so a break leaves it naming the view that was
    // not found. Only the first missing id is reported.
    missingId: {
      id = R.id.ic_close;
      ImageView icClose = ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      id = R.id.img_question;
      ImageView imgQuestion = ViewBindings.findChildViewById(rootView, id);
      if (imgQuestion == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Optional views, may be absent in some layout variants.
      RoundRectView roundContainer = ViewBindings.findChildViewById(rootView, R.id.round_container);

      View topBg = ViewBindings.findChildViewById(rootView, R.id.top_bg);

      // The two optional lookups pass their ids directly and leave id at recycler_view. Resetting
      // id here is what makes a missing tv_score be reported under its own name.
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

      // The root is cast to ConstraintLayout only after every required lookup succeeds. A wrong
      // root type shows up as ClassCastException at this point.
      return new PdpScoresComponentBinding((ConstraintLayout) rootView, icClose, imgQuestion,
          recyclerView, roundContainer, topBg, tvScore, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
