/*
 * Holds the two ImageViews and the title TextView of the dialog_code layout as final fields. It
 * creates the binding either from a LayoutInflater or from an existing view. Every public entry
 * point ends in ViewDataBinding with R.layout.dialog_code, and the shorter overloads first add the
 * default component.
 */
package com.jaltalor.xuewangketang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaltalor.xuewangketang.R;

public abstract class DialogCodeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCode;

  @NonNull
  public final ImageView ivQuestion;

  @NonNull
  public final TextView tvTitle;

  protected DialogCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivCode, ImageView ivQuestion, TextView tvTitle) {
    // The base state (component, root, local field count) is set before the three views are
    // stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCode = ivCode;
    this.ivQuestion = ivQuestion;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static DialogCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards parent and attach flag unchanged, adding only DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogCodeBinding>inflateInternal(inflater, R.layout.dialog_code, root, attachToRoot, component);
  }

  @NonNull
  public static DialogCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller receives an unattached root view that it must
    // place itself.
    return ViewDataBinding.<DialogCodeBinding>inflateInternal(inflater, R.layout.dialog_code, null, false, component);
  }

  public static DialogCodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static DialogCodeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only when the view was inflated from dialog_code, because the binding is
    // looked up by that layout id.
    return (DialogCodeBinding)bind(component, view, R.layout.dialog_code);
  }
}
