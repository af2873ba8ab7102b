/*
 * Binds the views of activity_ali_read: the constructor looks up eight views by id and hands them
 * to ActivityAliReadBinding. The layout declares no variables or observed fields, so every binding
 * hook does nothing.
 */
package com.jaltalor.xuewangketang.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.jaltalor.xuewangketang.R;

public class ActivityAliReadBindingImpl extends ActivityAliReadBinding {
  /**
   * Maps each view id to its slot in the bindings array; slot 0 is never read.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.bt_check, 1);
    sViewsWithIds.put(R.id.bt_reload, 2);
    sViewsWithIds.put(R.id.iv_back, 3);
    sViewsWithIds.put(R.id.iv_icon, 4);
    sViewsWithIds.put(R.id.no_net_view, 5);
    sViewsWithIds.put(R.id.tv_no_net, 6);
    sViewsWithIds.put(R.id.tv_title, 7);
    sViewsWithIds.put(R.id.webView, 8);
  }

  public ActivityAliReadBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array size 9 is the eight ids plus slot 0; mapBindings walks the view tree and puts each
    // view with a listed id into its slot, so bt_check lands in bindings[1].
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  private ActivityAliReadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2], (ImageView) bindings[3], (ImageView) bindings[4], (LinearLayout) bindings[5], (TextView) bindings[6], (TextView) bindings[7], (BridgeWebView) bindings[8]);
    // Tags the root with this binding, so a later bind or getBinding on that view returns it.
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
