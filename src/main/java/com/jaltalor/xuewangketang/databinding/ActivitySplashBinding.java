/*
 * Creates the activity_splash binding: both inflate forms go through the data binding runtime with
 * the layout id, which the app's DataBinderMapperImpl turns into ActivitySplashBindingImpl. That
 * subclass passes the views it found to the constructor.
 */
package com.jaltalor.xuewangketang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaltalor.xuewangketang.R;

/**
 * Holds typed references to the views of activity_splash, set once in the constructor.
 */
public abstract class ActivitySplashBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llAgreement;

  @NonNull
  public final RelativeLayout rlAgreementLay;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvAgreementInfo;

  @NonNull
  public final TextView tvAgreementTip;

  @NonNull
  public final TextView tvNotAgreement;

  @NonNull
  public final TextView tvTipTitle;

  protected ActivitySplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llAgreement, RelativeLayout rlAgreementLay, TextView tvAgreement,
      TextView tvAgreementInfo, TextView tvAgreementTip, TextView tvNotAgreement,
      TextView tvTipTitle) {
    // _localFieldCount is the number of observed fields the base class tracks;
    // ActivitySplashBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.llAgreement = llAgreement;
    this.rlAgreementLay = rlAgreementLay;
    this.tvAgreement = tvAgreement;
    this.tvAgreementInfo = tvAgreementInfo;
    this.tvAgreementTip = tvAgreementTip;
    this.tvNotAgreement = tvNotAgreement;
    this.tvTipTitle = tvTipTitle;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout params and the view stays unattached,
    // which is what inflateBinding asks for from onCreateView.
    return ViewDataBinding.<ActivitySplashBinding>inflateInternal(inflater, R.layout.activity_splash, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form that BaseVmActivity looks up by reflection; it inflates with no
    // parent.
    return inflate(inflater, null, false);
  }

  public static ActivitySplashBinding bind(@NonNull View view) {
    // The view must come from activity_splash, because the runtime looks up the binding by this
    // layout id.
    return (ActivitySplashBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_splash);
  }
}
