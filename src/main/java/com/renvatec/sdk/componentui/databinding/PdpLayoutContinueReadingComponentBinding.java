/*
 * Gives typed access to the five children of R.layout.pdp_layout_continue_reading_component: a
 * nested ConstraintLayout, two image views, a text view bound as ivQuit and a Space. The inflate
 * methods inflate the layout and pass its root to bind. bind resolves each child in order and
 * builds the binding only when all are present; otherwise it throws naming the first missing id.
 * getRoot returns the root layout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;

public final class PdpLayoutContinueReadingComponentBinding implements ViewBinding {
  /**
   * Root of the layout, reached through getRoot.
   */
  @NonNull
  private ConstraintLayout rootView;

  @NonNull
  public ConstraintLayout clBottom;

  @NonNull
  public ImageView ivPlayState;

  /**
   * Bound as a TextView, so the view with the id iv_quit must be a TextView or one of its
   * subclasses.
   */
  @NonNull
  public TextView ivQuit;

  @NonNull
  public ImageView ivTopTag;

  /**
   * A Space only takes up room and draws nothing, but it is still required under the id top_space.
   */
  @NonNull
  public Space topSpace;

  /**
   * Only bind calls this constructor, once each child is found.
   */
  private PdpLayoutContinueReadingComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottom, @NonNull ImageView ivPlayState, @NonNull TextView ivQuit,
      @NonNull ImageView ivTopTag, @NonNull Space topSpace) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.ivPlayState = ivPlayState;
    this.ivQuit = ivQuit;
    this.ivTopTag = ivTopTag;
    this.topSpace = topSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpLayoutContinueReadingComponentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpLayoutContinueReadingComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind receives this layout's root even when a parent is
    // passed.
    View root = inflater.inflate(R.layout.pdp_layout_continue_reading_component, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpLayoutContinueReadingComponentBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // Any null lookup breaks out of this labeled block, skips the return and falls through to the
    // throw.
    missingId: {
      id = R.id.cl_bottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.iv_play_state;
      ImageView ivPlayState = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayState == null) {
        break missingId;
      }

      id = R.id.iv_quit;
      // The assignment casts the generic result, so a view with the id iv_quit that is not a
      // TextView throws a ClassCastException instead of being reported as missing.
      TextView ivQuit = ViewBindings.findChildViewById(rootView, id);
      if (ivQuit == null) {
        break missingId;
      }

      id = R.id.iv_top_tag;
      ImageView ivTopTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTopTag == null) {
        break missingId;
      }

      id = R.id.top_space;
      Space topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws a ClassCastException here, after all five
      // lookups.
      return new PdpLayoutContinueReadingComponentBinding((ConstraintLayout) rootView, clBottom,
          ivPlayState, ivQuit, ivTopTag, topSpace);
    }
    // id keeps the failed lookup's value. For example, a missing iv_top_tag gives a message ending
    // in id/iv_top_tag, and top_space is then never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
