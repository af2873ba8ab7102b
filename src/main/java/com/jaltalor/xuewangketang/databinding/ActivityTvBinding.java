/*
 * Gives typed, final access to the ten views of the activity_tv layout, including a BridgeWebView
 * and two LinearLayout containers. Instances come from inflate or bind. The overloads without a
 * component supply DataBindingUtil's default one and defer to the deprecated overloads. Those
 * overloads pass R.layout.activity_tv to ViewDataBinding.
 */
package com.jaltalor.xuewangketang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.jaltalor.xuewangketang.R;

public abstract class ActivityTvBinding extends ViewDataBinding {
  @NonNull
  public final TextView btCheck;

  @NonNull
  public final TextView btReload;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout noNetView;

  @NonNull
  public final LinearLayout topview;

  @NonNull
  public final TextView tvNoNet;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView webBackground;

  @NonNull
  public final BridgeWebView webView;

  /**
   * Assigns each view argument to its matching final field, so the references stay fixed for the
   * binding's lifetime.
   */
  protected ActivityTvBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btCheck, TextView btReload, ImageView ivBack, ImageView ivIcon,
      LinearLayout noNetView, LinearLayout topview, TextView tvNoNet, TextView tvTitle,
      ImageView webBackground, BridgeWebView webView) {
    // Must come first in Java; ViewDataBinding stores the component, the root view and the count
    // of local observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.btCheck = btCheck;
    this.btReload = btReload;
    this.ivBack = ivBack;
    this.ivIcon = ivIcon;
    this.noNetView = noNetView;
    this.topview = topview;
    this.tvNoNet = tvNoNet;
    this.tvTitle = tvTitle;
    this.webBackground = webBackground;
    this.webView = webView;
  }

  @NonNull
  public static ActivityTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's parent and attach flag and adds only the default component; attaching
    // true makes root the parent of the inflated layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityTvBinding>inflateInternal(inflater, R.layout.activity_tv, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTvBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the result is detached and its root's layout params are not
    // taken from any container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityTvBinding>inflateInternal(inflater, R.layout.activity_tv, null, false, component);
  }

  public static ActivityTvBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityTvBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding through the activity_tv layout id; the cast expects the view to be that
    // layout's root.
    return (ActivityTvBinding)bind(component, view, R.layout.activity_tv);
  }
}
