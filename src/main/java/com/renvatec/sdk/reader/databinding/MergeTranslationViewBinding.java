/*
 * Binds the eight required views of the merge_translation_view layout. That layout's children are
 * inflated straight into a caller-supplied parent instead of under a root of their own. inflate
 * therefore adds the children to the parent and then runs bind on that parent, so getRoot returns
 * the parent and every lookup searches its descendants. bind checks the ids in declaration order
 * and throws on the first missing one, naming it by resource name.
 */
package com.renvatec.sdk.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.GradientTextView;

public final class MergeTranslationViewBinding implements ViewBinding {
  /**
   * Typed as a plain View, not a layout class, because it is whatever container the views were
   * merged into. bind does no cast on it.
   */
  @NonNull
  private View rootView;

  @NonNull
  public ConstraintLayout clOperator;

  @NonNull
  public GradientTextView gradientTextView;

  @NonNull
  public ImageView imgPlayState;

  @NonNull
  public ImageView imgQuite;

  @NonNull
  public ImageView imgShow;

  @NonNull
  public TextView tvPlayState;

  @NonNull
  public TextView tvQuite;

  @NonNull
  public TextView tvShow;

  private MergeTranslationViewBinding(@NonNull View rootView,
      @NonNull ConstraintLayout clOperator, @NonNull GradientTextView gradientTextView,
      @NonNull ImageView imgPlayState, @NonNull ImageView imgQuite, @NonNull ImageView imgShow,
      @NonNull TextView tvPlayState, @NonNull TextView tvQuite, @NonNull TextView tvShow) {
    this.rootView = rootView;
    this.clOperator = clOperator;
    this.gradientTextView = gradientTextView;
    this.imgPlayState = imgPlayState;
    this.imgQuite = imgQuite;
    this.imgShow = imgShow;
    this.tvPlayState = tvPlayState;
    this.tvQuite = tvQuite;
    this.tvShow = tvShow;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MergeTranslationViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation alone does not stop a null at runtime, and inflating a merge layout with a
    // null root makes LayoutInflater throw. Checking here fails first, with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, which is the only mode a merge layout allows.
    // It returns the parent itself, so the return value is not needed.
    inflater.inflate(R.layout.merge_translation_view, parent);
    // Binding the parent means lookups cover all of its descendants, not only the merged children,
    // so a view elsewhere in the parent with a matching id can be found first.
    return bind(parent);
  }

  @NonNull
  public static MergeTranslationViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so when a break leaves the block, id names exactly the
    // view that was absent. For example, if tv_quite is missing, the message names tv_quite and
    // the tv_show check never runs.
    missingId: {
      id = R.id.cl_operator;
      ConstraintLayout clOperator = ViewBindings.findChildViewById(rootView, id);
      if (clOperator == null) {
        break missingId;
      }

      id = R.id.gradient_text_view;
      GradientTextView gradientTextView = ViewBindings.findChildViewById(rootView, id);
      if (gradientTextView == null) {
        break missingId;
      }

      id = R.id.img_play_state;
      ImageView imgPlayState = ViewBindings.findChildViewById(rootView, id);
      if (imgPlayState == null) {
        break missingId;
      }

      id = R.id.img_quite;
      ImageView imgQuite = ViewBindings.findChildViewById(rootView, id);
      if (imgQuite == null) {
        break missingId;
      }

      id = R.id.img_show;
      ImageView imgShow = ViewBindings.findChildViewById(rootView, id);
      if (imgShow == null) {
        break missingId;
      }

      id = R.id.tv_play_state;
      TextView tvPlayState = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayState == null) {
        break missingId;
      }

      id = R.id.tv_quite;
      TextView tvQuite = ViewBindings.findChildViewById(rootView, id);
      if (tvQuite == null) {
        break missingId;
      }

      id = R.id.tv_show;
      TextView tvShow = ViewBindings.findChildViewById(rootView, id);
      if (tvShow == null) {
        break missingId;
      }

      // rootView is passed uncast, so a parent of any View type is accepted here.
      return new MergeTranslationViewBinding(rootView, clOperator, gradientTextView, imgPlayState,
          imgQuite, imgShow, tvPlayState, tvQuite, tvShow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
