/*
 * Base for MVVM fragments on BaseVmFragment. It gives network-state, lazy-load and observer hooks
 * empty defaults, so subclasses must implement only initView and override what they use.
 */
package com.jaltalor.xuewangketang.base

import android.os.Bundle

import androidx.databinding.ViewDataBinding

import com.jaltalor.jetpackmvvm.base.BaseViewModel
import com.jaltalor.jetpackmvvm.base.BaseVmFragment

abstract class BaseFragment<VM : BaseViewModel, DB : ViewDataBinding> : BaseVmFragment<VM, DB>() {

    /**
     * 布局
     * @param savedInstanceState
     */
    abstract override fun initView(savedInstanceState: Bundle?)

    override fun onNetworkStateChanged(netState: Boolean) {

    }

    /**
     * 数据懒加载
     */
    override fun lazyLoadData() {
        //这里执行数据懒加载 在Fragment中实现 比如联网请求数据
    }

    override fun createObserver() {}
}
