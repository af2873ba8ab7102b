/*
 * Gives typed access to the children of the layout R.layout.pdp_item_recite_sentence, so callers
 * reach them without their own lookups. A binding comes either from one of the two inflate
 * methods, which inflate the layout and hand its root to bind, or from bind called on a root that
 * is already inflated. bind resolves the eight children in a fixed order and calls the constructor
 * only when all of them are found, so every public field of a returned binding is set. getRoot
 * gives back the root layout so it can be placed in a parent or used as a list item.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.FlatTextView;

public final class PdpItemReciteSentenceBinding implements ViewBinding {
  /**
   * Root of the inflated layout; it is kept private and reached only through getRoot.
   */
  @NonNull
  private ConstraintLayout rootView;

  @NonNull
  public Group group;

  @NonNull
  public TextView tvEnd;

  @NonNull
  public TextView tvHint;

  @NonNull
  public FlatTextView tvScore;

  @NonNull
  public AppCompatTextView tvSentence;

  @NonNull
  public TextView tvStart;

  @NonNull
  public AppCompatTextView tvTitle;

  @NonNull
  public View viewShade;

  /**
   * Private, so an instance can only come from bind, which has already checked every argument.
   */
  private PdpItemReciteSentenceBinding(@NonNull ConstraintLayout rootView, @NonNull Group group,
      @NonNull TextView tvEnd, @NonNull TextView tvHint, @NonNull FlatTextView tvScore,
      @NonNull AppCompatTextView tvSentence, @NonNull TextView tvStart,
      @NonNull AppCompatTextView tvTitle, @NonNull View viewShade) {
    this.rootView = rootView;
    this.group = group;
    this.tvEnd = tvEnd;
    this.tvHint = tvHint;
    this.tvScore = tvScore;
    this.tvSentence = tvSentence;
    this.tvStart = tvStart;
    this.tvTitle = tvTitle;
    this.viewShade = viewShade;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpItemReciteSentenceBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no layout parameters from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpItemReciteSentenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout parameters, and
    // attaching is always false here; with true the inflater would return the parent instead of
    // this layout's root.
    View root = inflater.inflate(R.layout.pdp_item_recite_sentence, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, because this call on a null
      // parent throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpItemReciteSentenceBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // The labeled block lets any failed lookup jump past the constructor straight to the error
    // path below; leaving the block is the only way to reach the throw.
    missingId: {
      id = R.id.group;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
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

      id = R.id.tv_score;
      // findChildViewById is generic, so the cast happens at this assignment: a view with the id
      // tv_score that is not a FlatTextView throws a ClassCastException instead of being reported
      // as missing.
      FlatTextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tv_sentence;
      AppCompatTextView tvSentence = ViewBindings.findChildViewById(rootView, id);
      if (tvSentence == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_shade;
      View viewShade = ViewBindings.findChildViewById(rootView, id);
      if (viewShade == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the root is not a ConstraintLayout, and it runs
      // only after all eight lookups have succeeded.
      return new PdpItemReciteSentenceBinding((ConstraintLayout) rootView, group, tvEnd, tvHint,
          tvScore, tvSentence, tvStart, tvTitle, viewShade);
    }
    // id still holds the value set just before the failed lookup. For example, a missing tv_hint
    // leaves id at R.id.tv_hint, and getResourceName turns it into the form package:id/tv_hint for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
