/*
 * Gives typed access to the layout R.layout.pdp_layout_bottom_function_component, whose root is
 * itself exposed as clBottomFunComponentRoot beside a RecyclerView and a background view. The
 * inflate methods inflate the layout and pass its root to bind. bind casts the root first, then
 * finds the two children, and either builds the binding or throws naming the first missing id.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;

public final class PdpLayoutBottomFunctionComponentBinding implements ViewBinding {
  /**
   * Root of the layout; it is the same object that clBottomFunComponentRoot holds.
   */
  @NonNull
  private ConstraintLayout rootView;

  @NonNull
  public ConstraintLayout clBottomFunComponentRoot;

  @NonNull
  public RecyclerView recyclerView;

  @NonNull
  public View viewBg;

  /**
   * Only bind calls this constructor; it passes rootView and clBottomFunComponentRoot as one and
   * the same view.
   */
  private PdpLayoutBottomFunctionComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottomFunComponentRoot, @NonNull RecyclerView recyclerView,
      @NonNull View viewBg) {
    this.rootView = rootView;
    this.clBottomFunComponentRoot = clBottomFunComponentRoot;
    this.recyclerView = recyclerView;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpLayoutBottomFunctionComponentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and has no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpLayoutBottomFunctionComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false for the inflater, so bind gets the layout's own root and not the
    // parent.
    View root = inflater.inflate(R.layout.pdp_layout_bottom_function_component, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws a NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpLayoutBottomFunctionComponentBinding bind(@NonNull View rootView) {
    // The root doubles as this field, so no lookup is needed. Because the cast runs before any
    // lookup, a root of another type fails with a ClassCastException before a missing child can be
    // reported.
    ConstraintLayout clBottomFunComponentRoot = (ConstraintLayout) rootView;

    int id;
    // A null from either lookup breaks out of this block and skips the return, leading only to the
    // throw.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      return new PdpLayoutBottomFunctionComponentBinding((ConstraintLayout) rootView,
          clBottomFunComponentRoot, recyclerView, viewBg);
    }
    // id holds the failed lookup's value. For example, a missing view_bg yields a message ending
    // in id/view_bg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
