/*
 * Base for MVVM dialog fragments on BaseVmDialog. It fixes the lazy-load time at 300, leaves lazy
 * loading and observers empty, and makes subclasses supply initView.
 */
package com.jaltalor.xuewangketang.base

import android.os.Bundle
import android.view.View

import androidx.databinding.ViewDataBinding

import com.jaltalor.jetpackmvvm.base.BaseViewModel
import com.jaltalor.jetpackmvvm.base.BaseVmDialog

abstract class BaseDialogFragment<VM : BaseViewModel, DB : ViewDataBinding> : BaseVmDialog<VM, DB>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setBar()
    }

    private fun setBar() {

    }

    /**
     * 布局
     * @param savedInstanceState
     */
    abstract override fun initView(savedInstanceState: Bundle?)

    /**
     * Every dialog built on this class reports 300 unless it overrides the method again.
     * BaseVmDialog decides how the value is used.
     */
    override fun lazyLoadTime(): Long {
        return 300L
    }

    /**
     * 数据懒加载
     */
    override fun lazyLoadData() {
        //这里执行数据懒加载 在Fragment中实现 比如联网请求数据
    }

    override fun createObserver() {}
}
