/*
 * Binds the views of the pdp_layout_single_evaluation_component layout to typed fields. It can
 * inflate that layout itself or wrap a view tree that already holds it. Both inflate overloads end
 * in bind. bind resolves each required child by id and then builds the holder through the private
 * constructor, so every public field is set once and is non-null afterwards. If a required child
 * is missing, bind throws a NullPointerException that names that child's resource. If the root is
 * not a ConstraintLayout, the cast fails with a ClassCastException before any child lookup runs.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.MaxWidthPercentTextView;
import io.github.florent37.shapeofview.shapes.BubbleView;

public final class PdpLayoutSingleEvaluationComponentBinding implements ViewBinding {
  /**
   * Same object as clSingleEvaluationContainer, because bind passes the root view for both
   * arguments. getRoot and that field therefore return one instance.
   */
  @NonNull
  private ConstraintLayout rootView;

  @NonNull
  public ConstraintLayout clSingleEvaluationContainer;

  @NonNull
  public BubbleView contentContainer;

  @NonNull
  public Space paddingAnchor;

  @NonNull
  public TextView tvEvaluationListTips;

  @NonNull
  public MaxWidthPercentTextView tvSingleEvaluationContent;

  @NonNull
  public TextView tvTips;

  @NonNull
  public View viewContentShadow;

  private PdpLayoutSingleEvaluationComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSingleEvaluationContainer,
      @NonNull BubbleView contentContainer, @NonNull Space paddingAnchor,
      @NonNull TextView tvEvaluationListTips,
      @NonNull MaxWidthPercentTextView tvSingleEvaluationContent, @NonNull TextView tvTips,
      @NonNull View viewContentShadow) {
    this.rootView = rootView;
    this.clSingleEvaluationContainer = clSingleEvaluationContainer;
    this.contentContainer = contentContainer;
    this.paddingAnchor = paddingAnchor;
    this.tvEvaluationListTips = tvEvaluationListTips;
    this.tvSingleEvaluationContent = tvSingleEvaluationContent;
    this.tvTips = tvTips;
    this.viewContentShadow = viewContentShadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpLayoutSingleEvaluationComponentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means the root gets no parent-derived layout params and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpLayoutSingleEvaluationComponentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater with attach set to false. This lets the inflater build
    // layout params from the parent, while adding the view stays under this method's control.
    View root = inflater.inflate(R.layout.pdp_layout_single_evaluation_component, parent, false);
    // When attachToParent is true, parent must be non-null, since it is used directly here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpLayoutSingleEvaluationComponentBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its search, so a null result breaks out with id still naming the
    // view that was not found. Only the first missing view is reported. For example, if tv_tips is
    // absent, the lookups stop there, and the thrown message ends with tv_tips' full resource
    // name.
    missingId: {
      // The root itself acts as this container, so this cast throws ClassCastException when the
      // layout root is not a ConstraintLayout.
      ConstraintLayout clSingleEvaluationContainer = (ConstraintLayout) rootView;

      id = R.id.content_container;
      BubbleView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.padding_anchor;
      Space paddingAnchor = ViewBindings.findChildViewById(rootView, id);
      if (paddingAnchor == null) {
        break missingId;
      }

      id = R.id.tv_evaluation_list_tips;
      TextView tvEvaluationListTips = ViewBindings.findChildViewById(rootView, id);
      if (tvEvaluationListTips == null) {
        break missingId;
      }

      id = R.id.tv_single_evaluation_content;
      MaxWidthPercentTextView tvSingleEvaluationContent = ViewBindings.findChildViewById(rootView, id);
      if (tvSingleEvaluationContent == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.view_content_shadow;
      View viewContentShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewContentShadow == null) {
        break missingId;
      }

      return new PdpLayoutSingleEvaluationComponentBinding((ConstraintLayout) rootView,
          clSingleEvaluationContainer, contentContainer, paddingAnchor, tvEvaluationListTips,
          tvSingleEvaluationContent, tvTips, viewContentShadow);
    }
    // getResourceName returns the package:type/entry form, so the message names the layout id
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
