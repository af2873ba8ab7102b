/*
 * Wraps the empty-page layout. inflate builds the view tree, then bind finds the hint TextView by
 * id and keeps it beside the FrameLayout root. A root that is already inflated can be passed
 * straight to bind.
 */
package com.renvatec.sdk.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;

/**
 * Binding for R.layout.pdp_layout_book_empty_page: the hint on an empty (filler) page.
 */
public final class PdpLayoutBookEmptyPageBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @NonNull
  public TextView tvEmptyHint;

  private PdpLayoutBookEmptyPageBinding(@NonNull FrameLayout rootView, @NonNull TextView tvEmptyHint) {
    this.rootView = rootView;
    this.tvEmptyHint = tvEmptyHint;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpLayoutBookEmptyPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpLayoutBookEmptyPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the parent supplies layout params; the root is added to the
    // parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.pdp_layout_book_empty_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpLayoutBookEmptyPageBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block keeps id set to the view being looked up. A missing view breaks out so the
    // exception names that resource, and a root that is not a FrameLayout fails the cast.
    missingId: {
      id = R.id.tv_empty_hint;
      TextView tvEmptyHint = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyHint == null) {
        break missingId;
      }

      return new PdpLayoutBookEmptyPageBinding((FrameLayout) rootView, tvEmptyHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
