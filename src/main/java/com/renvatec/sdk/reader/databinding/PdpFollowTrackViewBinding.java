/*
 * Binds the pdp_follow_track_view layout: a ConstraintLayout root with an ImageView, a plain View
 * and a RoundRectView from the shapeofview library. The inflate overloads create the hierarchy and
 * hand its root to bind. bind resolves the three ids in order and throws on the first absent one.
 */
package com.renvatec.sdk.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;
import io.github.florent37.shapeofview.shapes.RoundRectView;

public final class PdpFollowTrackViewBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @NonNull
  public ImageView ivTrack;

  /**
   * Declared as a plain View, so any element type with this id satisfies bind; only the id is
   * checked.
   */
  @NonNull
  public View trackShadow;

  /**
   * bind casts the found view to RoundRectView, so the element with this id must be that class or
   * a subclass, or a ClassCastException follows.
   */
  @NonNull
  public RoundRectView viewTrack;

  private PdpFollowTrackViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivTrack,
      @NonNull View trackShadow, @NonNull RoundRectView viewTrack) {
    this.rootView = rootView;
    this.ivTrack = ivTrack;
    this.trackShadow = trackShadow;
    this.viewTrack = viewTrack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpFollowTrackViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpFollowTrackViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pdp_follow_track_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The view bound here is the inflated root itself, never the parent, because the inflater was
    // told not to attach.
    return bind(root);
  }

  @NonNull
  public static PdpFollowTrackViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run iv_track, track_shadow, then view_track. If iv_track is missing, the message
      // names it, and the later two are never searched.
      id = R.id.iv_track;
      ImageView ivTrack = ViewBindings.findChildViewById(rootView, id);
      if (ivTrack == null) {
        break missingId;
      }

      id = R.id.track_shadow;
      View trackShadow = ViewBindings.findChildViewById(rootView, id);
      if (trackShadow == null) {
        break missingId;
      }

      id = R.id.view_track;
      RoundRectView viewTrack = ViewBindings.findChildViewById(rootView, id);
      if (viewTrack == null) {
        break missingId;
      }

      return new PdpFollowTrackViewBinding((ConstraintLayout) rootView, ivTrack, trackShadow,
          viewTrack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
