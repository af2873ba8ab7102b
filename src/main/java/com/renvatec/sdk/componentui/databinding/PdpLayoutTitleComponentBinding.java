/*
 * Binds the pdp_layout_title_component layout, whose root is a FrameLayout. It exposes the two
 * ConstraintLayout sections and the controls and text views inside them. inflate creates the
 * layout and hands the root to bind. bind checks the required children in order and throws a
 * NullPointerException naming the first id it cannot find. The root is both the getRoot value and
 * the flTitleComponentRoot field. The layout must therefore contain both the landscape and
 * portrait sections at once, since neither is optional.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.TextImageButton;

public final class PdpLayoutTitleComponentBinding implements ViewBinding {
  /**
   * Holds the same FrameLayout instance as flTitleComponentRoot; bind passes the root view for
   * both.
   */
  @NonNull
  private FrameLayout rootView;

  /**
   * clLandscape and clPortrait are both looked up as required children. A layout that includes
   * only one of the two sections fails in bind.
   */
  @NonNull
  public ConstraintLayout clLandscape;

  @NonNull
  public ConstraintLayout clPortrait;

  @NonNull
  public FrameLayout flTitleComponentRoot;

  @NonNull
  public ImageView ivBack;

  /**
   * ivCatalog and ivSetting are TextImageButton instances, and the lookup casts to that type. A
   * different view type under those ids throws ClassCastException.
   */
  @NonNull
  public TextImageButton ivCatalog;

  @NonNull
  public TextImageButton ivSetting;

  @NonNull
  public TextView tvBookName;

  @NonNull
  public TextView tvLandscapeBookName;

  private PdpLayoutTitleComponentBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clLandscape, @NonNull ConstraintLayout clPortrait, @NonNull FrameLayout flTitleComponentRoot,
      @NonNull ImageView ivBack, @NonNull TextImageButton ivCatalog,
      @NonNull TextImageButton ivSetting, @NonNull TextView tvBookName,
      @NonNull TextView tvLandscapeBookName) {
    this.rootView = rootView;
    this.clLandscape = clLandscape;
    this.clPortrait = clPortrait;
    this.flTitleComponentRoot = flTitleComponentRoot;
    this.ivBack = ivBack;
    this.ivCatalog = ivCatalog;
    this.ivSetting = ivSetting;
    this.tvBookName = tvBookName;
    this.tvLandscapeBookName = tvLandscapeBookName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpLayoutTitleComponentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpLayoutTitleComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so it can produce layout params. Attaching is left
    // to the explicit addView below.
    View root = inflater.inflate(R.layout.pdp_layout_title_component, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpLayoutTitleComponentBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its search, so a break leaves id naming the view that was not
    // found. Only the first missing id is reported. For example, a missing iv_setting skips the
    // two text view lookups.
    missingId: {
      id = R.id.cl_landscape;
      ConstraintLayout clLandscape = ViewBindings.findChildViewById(rootView, id);
      if (clLandscape == null) {
        break missingId;
      }

      id = R.id.cl_portrait;
      ConstraintLayout clPortrait = ViewBindings.findChildViewById(rootView, id);
      if (clPortrait == null) {
        break missingId;
      }

      // The root is cast here, after the two section lookups. A missing cl_landscape or
      // cl_portrait is therefore reported as a missing view before a wrong root type can raise
      // ClassCastException.
      FrameLayout flTitleComponentRoot = (FrameLayout) rootView;

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_catalog;
      TextImageButton ivCatalog = ViewBindings.findChildViewById(rootView, id);
      if (ivCatalog == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      TextImageButton ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.tv_book_name;
      TextView tvBookName = ViewBindings.findChildViewById(rootView, id);
      if (tvBookName == null) {
        break missingId;
      }

      id = R.id.tv_landscape_book_name;
      TextView tvLandscapeBookName = ViewBindings.findChildViewById(rootView, id);
      if (tvLandscapeBookName == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView argument. It is the same object, so both
      // fields point to one FrameLayout.
      return new PdpLayoutTitleComponentBinding((FrameLayout) rootView, clLandscape,
          clPortrait, flTitleComponentRoot, ivBack, ivCatalog, ivSetting, tvBookName, tvLandscapeBookName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
