/*
 * Holds references to the title, the content text and the three buttons of the
 * pdp_book_common_dialog layout, whose root is a FrameLayout. An instance comes from either
 * inflate overload, or from binding an already inflated view. Every path ends in bind, which
 * requires all five children and throws on the first one missing. The class only stores references
 * and adds no behaviour to the views.
 */
package com.renvatec.sdk.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;

public final class PdpBookCommonDialogBinding implements ViewBinding {
  /**
   * Cast from the bound view in bind, so getRoot can return a FrameLayout without callers casting.
   */
  @NonNull
  private FrameLayout rootView;

  @NonNull
  public Button btCancel;

  @NonNull
  public Button btConfirm;

  @NonNull
  public Button btSingleConfirm;

  @NonNull
  public TextView tvContent;

  @NonNull
  public TextView tvTitle;

  private PdpBookCommonDialogBinding(@NonNull FrameLayout rootView, @NonNull Button btCancel,
      @NonNull Button btConfirm, @NonNull Button btSingleConfirm, @NonNull TextView tvContent,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btConfirm = btConfirm;
    this.btSingleConfirm = btSingleConfirm;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpBookCommonDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, attachToParent is false, so addView is never reached with the null.
    // Layout params from the XML root are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpBookCommonDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build matching layout params for
    // the root. The add is deferred to the attachToParent check below.
    View root = inflater.inflate(R.layout.pdp_book_common_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpBookCommonDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run bt_cancel, bt_confirm, bt_single_confirm, tv_content, then tv_title. A layout
    // missing both bt_confirm and tv_title reports only bt_confirm, the first failure.
    missingId: {
      id = R.id.bt_cancel;
      Button btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.bt_confirm;
      Button btConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.bt_single_confirm;
      Button btSingleConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btSingleConfirm == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast happens after all lookups succeed, so a wrong root type surfaces as a
      // ClassCastException rather than as the missing-id error.
      return new PdpBookCommonDialogBinding((FrameLayout) rootView, btCancel, btConfirm,
          btSingleConfirm, tvContent, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
