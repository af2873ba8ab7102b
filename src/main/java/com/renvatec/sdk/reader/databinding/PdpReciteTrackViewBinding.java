/*
 * Binds the recite track layout, whose root is a ConstraintLayout. bind fetches ten child views by
 * id: the check box, the hint container and its Group, the track image, the shadow, the start,
 * end, hint and index texts, and the rounded track frame. It stores them as public fields. inflate
 * inflates the layout, attaches it if asked, then calls bind. Every view is required, so one
 * absent id stops the whole binding.
 */
package com.renvatec.sdk.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import io.github.florent37.shapeofview.shapes.RoundRectView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;

/**
 * Binding for R.layout.pdp_recite_track_view: a recite track: its picture, shadow, hint texts, index and check box.
 */
public final class PdpReciteTrackViewBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @NonNull
  public CheckBox checkbox;

  @NonNull
  public ConstraintLayout clReciteHint;

  @NonNull
  public Group hintGroup;

  @NonNull
  public ImageView ivTrack;

  @NonNull
  public View trackShadow;

  @NonNull
  public TextView tvEnd;

  @NonNull
  public TextView tvHint;

  @NonNull
  public TextView tvReciteIndex;

  @NonNull
  public TextView tvStart;

  @NonNull
  public RoundRectView viewTrack;

  /**
   * The fields are set once here and are public, so callers read them directly.
   */
  private PdpReciteTrackViewBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkbox, @NonNull ConstraintLayout clReciteHint, @NonNull Group hintGroup, @NonNull ImageView ivTrack, @NonNull View trackShadow, @NonNull TextView tvEnd, @NonNull TextView tvHint, @NonNull TextView tvReciteIndex, @NonNull TextView tvStart, @NonNull RoundRectView viewTrack) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.clReciteHint = clReciteHint;
    this.hintGroup = hintGroup;
    this.ivTrack = ivTrack;
    this.trackShadow = trackShadow;
    this.tvEnd = tvEnd;
    this.tvHint = tvHint;
    this.tvReciteIndex = tvReciteIndex;
    this.tvStart = tvStart;
    this.viewTrack = viewTrack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpReciteTrackViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpReciteTrackViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent alone decides whether the root is added to parent; inflation itself never
    // attaches, so the parent's layout params still apply.
    View root = inflater.inflate(R.layout.pdp_recite_track_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpReciteTrackViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in alphabetical id order, checkbox first and view_track last; the first null
    // breaks out of the block with id still set to that view.
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.cl_recite_hint;
      ConstraintLayout clReciteHint = ViewBindings.findChildViewById(rootView, id);
      if (clReciteHint == null) {
        break missingId;
      }

      id = R.id.hint_group;
      // A ConstraintLayout Group is itself a view in the hierarchy, so it is found by id like the
      // others.
      Group hintGroup = ViewBindings.findChildViewById(rootView, id);
      if (hintGroup == null) {
        break missingId;
      }

      id = R.id.iv_track;
      ImageView ivTrack = ViewBindings.findChildViewById(rootView, id);
      if (ivTrack == null) {
        break missingId;
      }

      id = R.id.track_shadow;
      // The shadow is typed as a plain View, so a view of any type with this id satisfies the
      // binding.
      View trackShadow = ViewBindings.findChildViewById(rootView, id);
      if (trackShadow == null) {
        break missingId;
      }

      id = R.id.tv_end;
      TextView tvEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvEnd == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_recite_index;
      TextView tvReciteIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvReciteIndex == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.view_track;
      RoundRectView viewTrack = ViewBindings.findChildViewById(rootView, id);
      if (viewTrack == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; a root of any other type throws
      // ClassCastException here.
      return new PdpReciteTrackViewBinding((ConstraintLayout) rootView, checkbox, clReciteHint, hintGroup, ivTrack, trackShadow, tvEnd, tvHint, tvReciteIndex, tvStart, viewTrack);
    }
    // This line is reached only through a break, so the message names the first view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
