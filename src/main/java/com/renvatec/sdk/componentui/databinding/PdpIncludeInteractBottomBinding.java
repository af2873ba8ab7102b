/*
 * Typed handles for the bottom bar layout pdp_include_interact_bottom. inflate builds the tree and
 * passes it to bind, which resolves ten child views by id one after another. A lookup that finds
 * nothing stops bind at once and throws with that id's resource name, so a half-filled binding is
 * never returned. Callers use the public fields directly, and the binding keeps no other state.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.TextImageButton;

/**
 * Binds pdp_include_interact_bottom, the bottom bar that the follow and recite layouts include as include_interact.
 */
public final class PdpIncludeInteractBottomBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as ConstraintLayout rather than a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnLast;

  @NonNull
  public final ImageView btnNext;

  /**
   * clBottom and clBottomContainer are separate children, both found below the root, and neither
   * is the root itself.
   */
  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ConstraintLayout clBottomContainer;

  @NonNull
  public final ImageView ivDraw;

  @NonNull
  public final ImageView ivExit;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final TextImageButton ivScore;

  @NonNull
  public final LinearLayout rllInteract;

  /**
   * Held as a plain View, so any view class under view_shadow fits.
   */
  @NonNull
  public final View viewShadow;

  private PdpIncludeInteractBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnLast, @NonNull ImageView btnNext, @NonNull ConstraintLayout clBottom,
      @NonNull ConstraintLayout clBottomContainer, @NonNull ImageView ivDraw,
      @NonNull ImageView ivExit, @NonNull ImageView ivHelp, @NonNull TextImageButton ivScore,
      @NonNull LinearLayout rllInteract, @NonNull View viewShadow) {
    this.rootView = rootView;
    this.btnLast = btnLast;
    this.btnNext = btnNext;
    this.clBottom = clBottom;
    this.clBottomContainer = clBottomContainer;
    this.ivDraw = ivDraw;
    this.ivExit = ivExit;
    this.ivHelp = ivHelp;
    this.ivScore = ivScore;
    this.rllInteract = rllInteract;
    this.viewShadow = viewShadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpIncludeInteractBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent, not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpIncludeInteractBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when attaching is asked for, the next line does it by
    // hand, so bind runs on the same root either way.
    View root = inflater.inflate(R.layout.pdp_include_interact_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpIncludeInteractBottomBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in field order, so if btn_last and iv_help were both absent, the error would name
    // btn_last, the first one tried.
    missingId: {
      id = R.id.btn_last;
      ImageView btnLast = ViewBindings.findChildViewById(rootView, id);
      if (btnLast == null) {
        break missingId;
      }

      id = R.id.btn_next;
      ImageView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.cl_bottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.cl_bottom_container;
      ConstraintLayout clBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (clBottomContainer == null) {
        break missingId;
      }

      id = R.id.iv_draw;
      ImageView ivDraw = ViewBindings.findChildViewById(rootView, id);
      if (ivDraw == null) {
        break missingId;
      }

      id = R.id.iv_exit;
      ImageView ivExit = ViewBindings.findChildViewById(rootView, id);
      if (ivExit == null) {
        break missingId;
      }

      id = R.id.iv_help;
      ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.iv_score;
      // findChildViewById casts to the variable's type, so a class other than TextImageButton
      // under iv_score fails with ClassCastException at this assignment.
      TextImageButton ivScore = ViewBindings.findChildViewById(rootView, id);
      if (ivScore == null) {
        break missingId;
      }

      id = R.id.rll_interact;
      LinearLayout rllInteract = ViewBindings.findChildViewById(rootView, id);
      if (rllInteract == null) {
        break missingId;
      }

      id = R.id.view_shadow;
      View viewShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewShadow == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the root cast needs the layout's top element to
      // be a ConstraintLayout.
      return new PdpIncludeInteractBottomBinding((ConstraintLayout) rootView, btnLast, btnNext,
          clBottom, clBottomContainer, ivDraw, ivExit, ivHelp, ivScore, rllInteract, viewShadow);
    }
    // id still holds the failed id here, because each step sets it before its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    // An absent view shows up as a NullPointerException with a message, not as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
