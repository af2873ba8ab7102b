/*
 * Typed access to the views of common_evaluation_tips_component. inflate always passes the new
 * tree to bind, which looks up each required child by id in a fixed order; the first one not found
 * ends the search with an error naming that id. After that the object only holds references for
 * callers to read.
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
 * Binds common_evaluation_tips_component: the scoring tips over the page, with its close and confirm buttons.
 */
public final class CommonEvaluationTipsComponentBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot as the ViewBinding root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is set once in the constructor and is non-null once bind succeeds.
   */
  @NonNull
  public final ImageView dialogClose;

  @NonNull
  public final TextView score3;

  @NonNull
  public final TextView score31;

  @NonNull
  public final TextView score32;

  @NonNull
  public final TextView score33;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvKefu;

  @NonNull
  public final TextView tvKnow;

  @NonNull
  public final TextView tvVip;

  /**
   * Private, so instances come only from bind after it has checked every view.
   */
  private CommonEvaluationTipsComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView dialogClose, @NonNull TextView score3, @NonNull TextView score31,
      @NonNull TextView score32, @NonNull TextView score33, @NonNull TextView title,
      @NonNull TextView tvKefu, @NonNull TextView tvKnow, @NonNull TextView tvVip) {
    this.rootView = rootView;
    this.dialogClose = dialogClose;
    this.score3 = score3;
    this.score31 = score31;
    this.score32 = score32;
    this.score33 = score33;
    this.title = title;
    this.tvKefu = tvKefu;
    this.tvKnow = tvKnow;
    this.tvVip = tvVip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonEvaluationTipsComponentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes in the XML are not turned into
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonEvaluationTipsComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent but attachToRoot false, so LayoutParams come from the parent while
    // attaching stays with this method.
    View root = inflater.inflate(R.layout.common_evaluation_tips_component, parent, false);
    if (attachToParent) {
      // With attachToParent true, the caller must pass a non-null parent or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonEvaluationTipsComponentBinding bind(@NonNull View rootView) {
    // Holds the last id tried, so after a break it names the view that was not found.
    int id;
    // A labeled block: each failed lookup breaks out to the throw below, and only full success
    // returns from inside.
    missingId: {
      id = R.id.dialog_close;
      ImageView dialogClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogClose == null) {
        break missingId;
      }

      id = R.id.score3;
      TextView score3 = ViewBindings.findChildViewById(rootView, id);
      if (score3 == null) {
        break missingId;
      }

      id = R.id.score31;
      TextView score31 = ViewBindings.findChildViewById(rootView, id);
      if (score31 == null) {
        break missingId;
      }

      id = R.id.score32;
      TextView score32 = ViewBindings.findChildViewById(rootView, id);
      if (score32 == null) {
        break missingId;
      }

      id = R.id.score33;
      TextView score33 = ViewBindings.findChildViewById(rootView, id);
      if (score33 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_kefu;
      TextView tvKefu = ViewBindings.findChildViewById(rootView, id);
      if (tvKefu == null) {
        break missingId;
      }

      id = R.id.tv_know;
      TextView tvKnow = ViewBindings.findChildViewById(rootView, id);
      if (tvKnow == null) {
        break missingId;
      }

      id = R.id.tv_vip;
      TextView tvVip = ViewBindings.findChildViewById(rootView, id);
      if (tvVip == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new CommonEvaluationTipsComponentBinding((ConstraintLayout) rootView, dialogClose,
          score3, score31, score32, score33, title, tvKefu, tvKnow, tvVip);
    }
    // getResourceName gives package:type/entry, so the tv_know id gives a name ending in
    // id/tv_know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
