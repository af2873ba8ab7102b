/*
 * Finds the three views of dialog_code by id and passes them to DialogCodeBinding. The binding
 * hooks are empty because the layout has no variables or observed fields.
 */
package com.jaltalor.xuewangketang.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.jaltalor.xuewangketang.R;

public class DialogCodeBindingImpl extends DialogCodeBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.iv_code, 1);
    sViewsWithIds.put(R.id.iv_question, 2);
    sViewsWithIds.put(R.id.tv_title, 3);
  }

  public DialogCodeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 4 slots, three ids plus slot 0, so iv_code's view is bindings[1].
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private DialogCodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (ImageView) bindings[1], (ImageView) bindings[2], (TextView) bindings[3]);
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
    // Always false: no variable id is accepted, whatever the value.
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
