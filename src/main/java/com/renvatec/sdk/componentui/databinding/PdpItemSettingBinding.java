/*
 * Gives typed access to the five children of R.layout.pdp_item_setting: two image views, a
 * BubbleSeekBar, a name label and a plain view with the id view_spit_line. The inflate methods
 * inflate the layout and hand its root to bind. bind finds each child in order and either returns
 * a fully populated binding or throws naming the first missing id. getRoot exposes the root layout
 * for the caller to place.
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
import com.renvatec.sdk.widgets.seekbar.BubbleSeekBar;

public final class PdpItemSettingBinding implements ViewBinding {
  /**
   * Root of the layout; it is private and reached through getRoot.
   */
  @NonNull
  private ConstraintLayout rootView;

  @NonNull
  public ImageView ivMore;

  @NonNull
  public ImageView ivSwitch;

  @NonNull
  public BubbleSeekBar seekBar;

  @NonNull
  public TextView tvName;

  @NonNull
  public View viewSpitLine;

  /**
   * Only bind calls this constructor, and only once every child has been found.
   */
  private PdpItemSettingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivMore,
      @NonNull ImageView ivSwitch, @NonNull BubbleSeekBar seekBar, @NonNull TextView tvName,
      @NonNull View viewSpitLine) {
    this.rootView = rootView;
    this.ivMore = ivMore;
    this.ivSwitch = ivSwitch;
    this.seekBar = seekBar;
    this.tvName = tvName;
    this.viewSpitLine = viewSpitLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpItemSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpItemSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the inflated root, not the parent, is what bind
    // receives.
    View root = inflater.inflate(R.layout.pdp_item_setting, parent, false);
    if (attachToParent) {
      // The parent must be non-null whenever attachToParent is true, or this addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpItemSettingBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_switch;
      ImageView ivSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitch == null) {
        break missingId;
      }

      id = R.id.seekBar;
      // The assignment casts the generic result, so a view with the id seekBar that is not a
      // BubbleSeekBar throws a ClassCastException.
      BubbleSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.view_spit_line;
      // Typed as a plain View, so any view class with the id view_spit_line satisfies this lookup.
      View viewSpitLine = ViewBindings.findChildViewById(rootView, id);
      if (viewSpitLine == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws a ClassCastException here, after all five
      // lookups.
      return new PdpItemSettingBinding((ConstraintLayout) rootView, ivMore, ivSwitch, seekBar,
          tvName, viewSpitLine);
    }
    // id keeps the value of the lookup that failed. A missing tv_name, for instance, produces a
    // message ending in id/tv_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
