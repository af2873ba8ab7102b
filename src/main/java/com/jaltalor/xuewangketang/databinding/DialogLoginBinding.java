/*
 * Wraps the dialog_login layout, whose single exposed view is the ImageView ivLoad, in a
 * ViewDataBinding subclass. Each inflate overload and bind either takes a component or fills in
 * the default one. They then call ViewDataBinding with R.layout.dialog_login.
 */
package com.jaltalor.xuewangketang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaltalor.xuewangketang.R;

public abstract class DialogLoginBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivLoad;

  protected DialogLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivLoad) {
    // Base fields are set first, then ivLoad is kept in a final field for the binding's lifetime.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLoad = ivLoad;
  }

  @NonNull
  public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component; attachToRoot decides whether the inflated layout becomes a child
    // of root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogLoginBinding>inflateInternal(inflater, R.layout.dialog_login, root, attachToRoot, component);
  }

  @NonNull
  public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and no attaching, so the returned root view has no container yet.
    return ViewDataBinding.<DialogLoginBinding>inflateInternal(inflater, R.layout.dialog_login, null, false, component);
  }

  public static DialogLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static DialogLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks the binding up by the dialog_login id; the cast assumes the view is that layout's
    // root.
    return (DialogLoginBinding)bind(component, view, R.layout.dialog_login);
  }
}
