/*
 * Gives typed access to the five children of R.layout.pdp_layout_catalog_component: a nested
 * ConstraintLayout, a close image, a RecyclerView, a title and a view with the id viewShade. Both
 * inflate methods inflate the layout and pass its root to bind. bind finds each child in
 * declaration order and builds the binding only when all exist; otherwise it throws with the first
 * missing id. The root stays private and is returned by getRoot.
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

public final class PdpLayoutCatalogComponentBinding implements ViewBinding {
  /**
   * Root of the layout; it is a separate object from clDir, which is a child found by id.
   */
  @NonNull
  private ConstraintLayout rootView;

  @NonNull
  public ConstraintLayout clDir;

  @NonNull
  public ImageView ivClose;

  @NonNull
  public RecyclerView recyclerView;

  @NonNull
  public TextView tvTitle;

  @NonNull
  public View viewShade;

  /**
   * Reached only from bind, after every argument has been found.
   */
  private PdpLayoutCatalogComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clDir, @NonNull ImageView ivClose,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvTitle, @NonNull View viewShade) {
    this.rootView = rootView;
    this.clDir = clDir;
    this.ivClose = ivClose;
    this.recyclerView = recyclerView;
    this.tvTitle = tvTitle;
    this.viewShade = viewShade;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpLayoutCatalogComponentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpLayoutCatalogComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, which keeps the returned view the layout's own root even
    // when a parent is given for layout parameters.
    View root = inflater.inflate(R.layout.pdp_layout_catalog_component, parent, false);
    if (attachToParent) {
      // A null parent together with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpLayoutCatalogComponentBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.cl_dir;
      // The generic lookup casts on assignment, so a view with the id cl_dir that is not a
      // ConstraintLayout throws a ClassCastException.
      ConstraintLayout clDir = ViewBindings.findChildViewById(rootView, id);
      if (clDir == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This id is written viewShade, unlike the underscore style of the other ids here, and the
      // lookup matches only that exact resource name.
      id = R.id.viewShade;
      View viewShade = ViewBindings.findChildViewById(rootView, id);
      if (viewShade == null) {
        break missingId;
      }

      // The root cast fails with a ClassCastException if the root is not a ConstraintLayout, and
      // it is reached only after all five lookups succeed.
      return new PdpLayoutCatalogComponentBinding((ConstraintLayout) rootView, clDir, ivClose,
          recyclerView, tvTitle, viewShade);
    }
    // id still holds the failed lookup's value, so a missing iv_close gives a message ending in
    // id/iv_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
