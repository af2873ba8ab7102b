/*
 * Binds the pdp_item_sentence_splitting layout, a ConstraintLayout holding a background view, a
 * play image, a title and two GradientTextView texts, one for the original and one for the
 * translation. Either inflate overload inflates the layout detached, optionally adds it to the
 * given parent, and passes the new root to bind. bind resolves the five ids in a fixed order and
 * throws a NullPointerException naming the first id not found.
 */
package com.renvatec.sdk.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.GradientTextView;

public final class PdpItemSentenceSplittingBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  /**
   * Declared as a View, so bind accepts any element type under bg_view.
   */
  @NonNull
  public View bgView;

  @NonNull
  public ImageView imgPlay;

  /**
   * tvOriginal and tvTranslation share the GradientTextView type and differ only by id. Swapping
   * the ids in the layout swaps which view each field points to.
   */
  @NonNull
  public GradientTextView tvOriginal;

  /**
   * The lookup's cast requires the element under tv_title to be an AppCompatTextView or a
   * subclass.
   */
  @NonNull
  public AppCompatTextView tvTitle;

  @NonNull
  public GradientTextView tvTranslation;

  private PdpItemSentenceSplittingBinding(@NonNull ConstraintLayout rootView, @NonNull View bgView,
      @NonNull ImageView imgPlay, @NonNull GradientTextView tvOriginal,
      @NonNull AppCompatTextView tvTitle, @NonNull GradientTextView tvTranslation) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.imgPlay = imgPlay;
    this.tvOriginal = tvOriginal;
    this.tvTitle = tvTitle;
    this.tvTranslation = tvTranslation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpItemSentenceSplittingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, attachToParent is false, so addView is never called on the null.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpItemSentenceSplittingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pdp_item_sentence_splitting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpItemSentenceSplittingBinding bind(@NonNull View rootView) {
    int id;
    // The order is bg_view, img_play, tv_original, tv_title, tv_translation. If tv_title and
    // tv_translation are both absent, id holds R.id.tv_title when the block exits, so only that
    // name appears in the message.
    missingId: {
      id = R.id.bg_view;
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.img_play;
      ImageView imgPlay = ViewBindings.findChildViewById(rootView, id);
      if (imgPlay == null) {
        break missingId;
      }

      id = R.id.tv_original;
      GradientTextView tvOriginal = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginal == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_translation;
      GradientTextView tvTranslation = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslation == null) {
        break missingId;
      }

      // Cast only after all five lookups succeed, so a wrong root type shows as a
      // ClassCastException, not as a missing id.
      return new PdpItemSentenceSplittingBinding((ConstraintLayout) rootView, bgView, imgPlay,
          tvOriginal, tvTitle, tvTranslation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
