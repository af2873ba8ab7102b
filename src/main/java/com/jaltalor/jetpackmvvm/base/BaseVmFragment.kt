/*
 * Inflates the binding class named by type argument 1 and gets the ViewModel of type argument 0
 * from a ViewModelProvider scoped to the fragment. Once the view exists it calls initView, then
 * createObserver. On the first onResume after each view creation it posts lazyLoadData to the main
 * looper, so the load runs after onResume returns.
 */
package com.jaltalor.jetpackmvvm.base

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.jaltalor.jetpackmvvm.ext.getTypeArgument
import com.jaltalor.jetpackmvvm.ext.inflateBinding

/**
 * Fragment that inflates the binding class and creates the ViewModel class named by its type arguments;
 * lazyLoadData runs on the first resume.
 */
abstract class BaseVmFragment<VM : BaseViewModel, DB : ViewDataBinding> : Fragment() {

    lateinit var mViewModel: VM

    lateinit var mDatabind: DB

    private var isFirst = true

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun lazyLoadData()

    abstract fun createObserver()

    abstract fun onNetworkStateChanged(netState: Boolean)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mDatabind = inflateBinding(this, inflater, container)
        mDatabind.lifecycleOwner = viewLifecycleOwner
        return mDatabind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reset for each view, so a fragment whose view is destroyed and recreated loads its data
        // again on the next resume.
        isFirst = true
        mViewModel = ViewModelProvider(this)[getTypeArgument<VM>(this, 0)]
        initView(savedInstanceState)
        createObserver()
    }

    override fun onResume() {
        super.onResume()
        if (isFirst) {
            isFirst = false
            // isAdded is checked when the post runs, because the fragment may have been removed in
            // between.
            Handler(Looper.getMainLooper()).post { if (isAdded) lazyLoadData() }
        }
    }
}
