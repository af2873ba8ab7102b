/*
 * Binds one bottom-bar button item, rooted in a LinearLayout, to four typed child views. inflate
 * creates the item and attaches it only if asked, then bind fetches the children in field order
 * and throws on the first id it cannot find, so a returned binding has all four set.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.NBTextProgress;

/**
 * Binds pdp_item_bottom_function, one button of the bottom function bar.
 */
public final class PdpItemBottomFunctionBinding implements ViewBinding {
  /**
   * Typed as LinearLayout so callers of getRoot need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final Space space;

  /**
   * NBTextProgress is an SDK widget; the lookup in bind casts to it without a check, so the layout
   * must hold that class under text_progress.
   */
  @NonNull
  public final NBTextProgress textProgress;

  @NonNull
  public final TextView tvName;

  private PdpItemBottomFunctionBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
      @NonNull Space space, @NonNull NBTextProgress textProgress, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.space = space;
    this.textProgress = textProgress;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpItemBottomFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpItemBottomFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving a parent lets the root's layout_ attributes become LayoutParams even when the item is
    // not attached.
    View root = inflater.inflate(R.layout.pdp_item_bottom_function, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpItemBottomFunctionBinding bind(@NonNull View rootView) {
    // The last id attempted, which names the absent view in the error.
    int id;
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // An android.widget.Space takes room in the row but draws nothing.
      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.text_progress;
      NBTextProgress textProgress = ViewBindings.findChildViewById(rootView, id);
      if (textProgress == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a LinearLayout.
      return new PdpItemBottomFunctionBinding((LinearLayout) rootView, ivIcon, space, textProgress,
          tvName);
    }
    // The resource name has the form pkg:id/tv_name, so the message points at the exact entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
