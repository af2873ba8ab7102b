/*
 * Exposes the views of the activity_ali_read layout, including a BridgeWebView, as final typed
 * fields. The overloads that take no component fill in DataBindingUtil's default one and forward
 * to the deprecated overloads. Those overloads hand R.layout.activity_ali_read to ViewDataBinding
 * for inflating or binding.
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

public abstract class ActivityAliReadBinding extends ViewDataBinding {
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
  public final TextView tvNoNet;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final BridgeWebView webView;

  /**
   * Receives each view already located in the layout and keeps it in a final field, so a binding's
   * view references never change after construction.
   */
  protected ActivityAliReadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btCheck, TextView btReload, ImageView ivBack, ImageView ivIcon,
      LinearLayout noNetView, TextView tvNoNet, TextView tvTitle, BridgeWebView webView) {
    // Java runs the base constructor first; it records the component, the root view and the number
    // of local observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.btCheck = btCheck;
    this.btReload = btReload;
    this.ivBack = ivBack;
    this.ivIcon = ivIcon;
    this.noNetView = noNetView;
    this.tvNoNet = tvNoNet;
    this.tvTitle = tvTitle;
    this.webView = webView;
  }

  @NonNull
  public static ActivityAliReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout params for the layout's root view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityAliReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAliReadBinding>inflateInternal(inflater, R.layout.activity_ali_read, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAliReadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityAliReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attaching, so the root view comes back unattached and
    // gets no layout params from a container.
    return ViewDataBinding.<ActivityAliReadBinding>inflateInternal(inflater, R.layout.activity_ali_read, null, false, component);
  }

  public static ActivityAliReadBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityAliReadBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the view to be the root of an activity_ali_read layout, since the base bind
    // resolves the binding by that layout id.
    return (ActivityAliReadBinding)bind(component, view, R.layout.activity_ali_read);
  }
}
