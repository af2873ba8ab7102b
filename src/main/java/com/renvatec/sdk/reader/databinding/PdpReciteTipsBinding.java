/*
 * Binds the recite tips layout. inflate inflates it into a FrameLayout root. bind looks up the
 * Lottie result view, the TipsBubbleLayout container and the content TextView by id and returns a
 * binding that holds all three as public fields. If any id is absent, bind throws instead of
 * returning a partial binding.
 */
package com.renvatec.sdk.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.airbnb.lottie.LottieAnimationView;
import com.renvatec.sdk.bookreader.widget.TipsBubbleLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;

/**
 * Binding for R.layout.pdp_recite_tips: the recite tip bubble over a track and the result animation.
 */
public final class PdpReciteTipsBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @NonNull
  public LottieAnimationView lottieResult;

  @NonNull
  public TipsBubbleLayout tipContainer;

  @NonNull
  public TextView tvContent;

  private PdpReciteTipsBinding(@NonNull FrameLayout rootView, @NonNull LottieAnimationView lottieResult, @NonNull TipsBubbleLayout tipContainer, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.lottieResult = lottieResult;
    this.tipContainer = tipContainer;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpReciteTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpReciteTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent for its layout params but added to it only on request;
    // with attachToParent true, parent has to be non-null.
    View root = inflater.inflate(R.layout.pdp_recite_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpReciteTipsBinding bind(@NonNull View rootView) {
    int id;
    // Ids are checked in the order lottie_result, tip_container, tv_content. id is set just before
    // each lookup, so the exception names the first view that is missing.
    missingId: {
      id = R.id.lottie_result;
      LottieAnimationView lottieResult = ViewBindings.findChildViewById(rootView, id);
      if (lottieResult == null) {
        break missingId;
      }

      id = R.id.tip_container;
      TipsBubbleLayout tipContainer = ViewBindings.findChildViewById(rootView, id);
      if (tipContainer == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      return new PdpReciteTipsBinding((FrameLayout) rootView, lottieResult, tipContainer, tvContent);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
