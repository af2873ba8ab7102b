/*
 * Finds the single view iv_load of dialog_login and passes it to DialogLoginBinding. The layout
 * has no variables or observed fields, so the binding hooks do nothing.
 */
package com.jaltalor.xuewangketang.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.jaltalor.xuewangketang.R;

public class DialogLoginBindingImpl extends DialogLoginBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.iv_load, 1);
  }

  public DialogLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 2 slots: iv_load goes into bindings[1], and slot 0 is never read.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  private DialogLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 0 observed fields, matching onFieldChange, which reports no change.
    super(bindingComponent, root, 0, (ImageView) bindings[1]);
    // Tags the root, so later lookups on that view return this binding.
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
