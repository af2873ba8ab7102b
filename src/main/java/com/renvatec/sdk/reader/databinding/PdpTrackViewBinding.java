/*
 * Binds the track layout. bind fetches the play-animation ImageView and the TranslationView under
 * a FrameLayout root. inflate inflates the layout, attaches it if asked, then calls bind. Both
 * child views are required, so a binding is made with both views present or not made at all.
 */
package com.renvatec.sdk.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renvatec.sdk.bookreader.widget.reader.translation.TranslationView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;

/**
 * Binding for R.layout.pdp_track_view: the track's play icon and its translation bubble.
 */
public final class PdpTrackViewBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @NonNull
  public ImageView ivTrackPlayAnim;

  @NonNull
  public TranslationView translationView;

  private PdpTrackViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivTrackPlayAnim, @NonNull TranslationView translationView) {
    this.rootView = rootView;
    this.ivTrackPlayAnim = ivTrackPlayAnim;
    this.translationView = translationView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpTrackViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpTrackViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching gives the root the parent's layout params; addView below
    // attaches it only when asked.
    View root = inflater.inflate(R.layout.pdp_track_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpTrackViewBinding bind(@NonNull View rootView) {
    int id;
    // iv_track_play_anim is looked up before translation_view, so when both are missing the
    // message names the first.
    missingId: {
      id = R.id.iv_track_play_anim;
      ImageView ivTrackPlayAnim = ViewBindings.findChildViewById(rootView, id);
      if (ivTrackPlayAnim == null) {
        break missingId;
      }

      id = R.id.translation_view;
      TranslationView translationView = ViewBindings.findChildViewById(rootView, id);
      if (translationView == null) {
        break missingId;
      }

      // The cast fails if the layout root is not a FrameLayout.
      return new PdpTrackViewBinding((FrameLayout) rootView, ivTrackPlayAnim, translationView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException with the resource name reports a layout that lacks a required id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
