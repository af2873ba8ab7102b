/*
 * Binds the pdp_word_score_text_view layout, whose root is a LinearLayout, to its two required
 * text views. inflate creates the layout and passes the root to bind. bind throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;

public final class PdpWordScoreTextViewBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @NonNull
  public TextView tvScore;

  @NonNull
  public TextView tvWord;

  private PdpWordScoreTextViewBinding(@NonNull LinearLayout rootView, @NonNull TextView tvScore,
      @NonNull TextView tvWord) {
    this.rootView = rootView;
    this.tvScore = tvScore;
    this.tvWord = tvWord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpWordScoreTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpWordScoreTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below, and needs a non-null parent
    // when requested.
    View root = inflater.inflate(R.layout.pdp_word_score_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpWordScoreTextViewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so if tv_score is missing, the message names tv_score and
    // tv_word is never looked up.
    missingId: {
      id = R.id.tv_score;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tv_word;
      TextView tvWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed. A root that is not a LinearLayout then
      // fails with ClassCastException.
      return new PdpWordScoreTextViewBinding((LinearLayout) rootView, tvScore, tvWord);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
