/*
 * Typed access to one catalogue row from pdp_item_directory. inflate builds the row and hands it
 * to bind, which takes the root itself as clItem and then finds five children by id, stopping with
 * an exception that names the first absent id. clItem and rootView are the same object, so changes
 * through either one affect the same view.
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

import com.renvatec.sdk.sdk_rj.R;

/**
 * Binds pdp_item_directory, one catalogue row. The root ConstraintLayout is also clItem.
 */
public final class PdpItemDirectoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, stored under a second name.
   */
  @NonNull
  public final ConstraintLayout clItem;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivUnitIcon;

  @NonNull
  public final TextView tvPage;

  @NonNull
  public final TextView tvUnit;

  /**
   * Held as a plain View, so any view type under view_bg is accepted.
   */
  @NonNull
  public final View viewBg;

  private PdpItemDirectoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clItem, @NonNull ImageView ivLock, @NonNull ImageView ivUnitIcon,
      @NonNull TextView tvPage, @NonNull TextView tvUnit, @NonNull View viewBg) {
    this.rootView = rootView;
    this.clItem = clItem;
    this.ivLock = ivLock;
    this.ivUnitIcon = ivUnitIcon;
    this.tvPage = tvPage;
    this.tvUnit = tvUnit;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpItemDirectoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpItemDirectoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for LayoutParams here; nothing is attached yet.
    View root = inflater.inflate(R.layout.pdp_item_directory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpItemDirectoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken by cast, not by lookup: findChildViewById searches only below the root, so it would
      // never find the root's own id.
      ConstraintLayout clItem = (ConstraintLayout) rootView;

      // id is first assigned here; the clItem cast above cannot break out and throws
      // ClassCastException instead.
      id = R.id.iv_lock;
      ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.iv_unit_icon;
      ImageView ivUnitIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivUnitIcon == null) {
        break missingId;
      }

      id = R.id.tv_page;
      TextView tvPage = ViewBindings.findChildViewById(rootView, id);
      if (tvPage == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      // rootView is cast again and passed twice, once as root and once as clItem.
      return new PdpItemDirectoryBinding((ConstraintLayout) rootView, clItem, ivLock, ivUnitIcon,
          tvPage, tvUnit, viewBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException naming the resource, for example ending in id/tv_page when
    // that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
