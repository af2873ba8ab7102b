/*
 * Finds the seven views of activity_splash by id and passes them to ActivitySplashBinding. The
 * layout has no variables or observed fields, so every binding hook is empty and reports nothing
 * to do.
 */
package com.jaltalor.xuewangketang.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.jaltalor.xuewangketang.R;

public class ActivitySplashBindingImpl extends ActivitySplashBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The number is the view's slot in the bindings array; slot 0 is never read.
    sViewsWithIds.put(R.id.ll_agreement, 1);
    sViewsWithIds.put(R.id.rl_agreement_lay, 2);
    sViewsWithIds.put(R.id.tv_agreement, 3);
    sViewsWithIds.put(R.id.tv_agreement_info, 4);
    sViewsWithIds.put(R.id.tv_agreement_tip, 5);
    sViewsWithIds.put(R.id.tv_not_agreement, 6);
    sViewsWithIds.put(R.id.tv_tip_title, 7);
  }

  public ActivitySplashBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 8 slots, seven ids plus slot 0; for example, tv_tip_title's view goes into bindings[7], the
    // last constructor argument.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  private ActivitySplashBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (LinearLayout) bindings[1], (RelativeLayout) bindings[2],
        (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[6],
        (TextView) bindings[7]);
    // Tags the root with this binding, so binding lookups on that view find it.
    setRootTag(root);
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
