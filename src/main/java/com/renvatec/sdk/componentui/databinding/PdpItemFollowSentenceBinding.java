/*
 * Holds typed references to the root ConstraintLayout and three text views of the
 * pdp_item_follow_sentence layout. Both inflate overloads inflate the layout without attaching it.
 * When asked, they add the root to the parent. They then pass the root to bind, which finds each
 * child by id and builds the binding. A child that is not found ends in a NullPointerException
 * naming its resource.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;

/**
 * Binds pdp_item_follow_sentence, a part of a long sentence that has no score yet.
 */
public final class PdpItemFollowSentenceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView artContent;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTitle;

  private PdpItemFollowSentenceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView artContent, @NonNull TextView tvStatus,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.artContent = artContent;
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpItemFollowSentenceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes from the XML are not resolved
    // against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpItemFollowSentenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false and attaches afterwards, so the root is added at most once.
    // With attachToParent true the parent must be non-null, or the addView call fails.
    View root = inflater.inflate(R.layout.pdp_item_follow_sentence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpItemFollowSentenceBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before its null check. Breaking out of this block therefore leaves the
    // id of the first missing view for the error message below.
    missingId: {
      id = R.id.art_content;
      AppCompatTextView artContent = ViewBindings.findChildViewById(rootView, id);
      if (artContent == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the passed view to be the layout's ConstraintLayout root. Any other view
      // type throws ClassCastException here.
      return new PdpItemFollowSentenceBinding((ConstraintLayout) rootView, artContent, tvStatus,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
