/*
 * Acts as the Application and also as a process-wide ViewModelStoreOwner, so ViewModels obtained
 * through getAppViewModelProvider live in one store for the whole process and can be shared
 * between screens. onCreate publishes the instance in the companion and creates the store. It then
 * registers a network broadcast receiver, activity lifecycle callbacks and a process lifecycle
 * observer. The instance and the store are usable only after onCreate has run.
 */
package com.jaltalor.jetpackmvvm

import android.app.Application
import android.content.IntentFilter
import android.content.res.Configuration
import android.net.ConnectivityManager
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.jaltalor.jetpackmvvm.lifecycle.KtxAppLifeObserver
import com.jaltalor.jetpackmvvm.lifecycle.KtxLifeCycleCallBack
import com.jaltalor.jetpackmvvm.receive.NetworkReceive

/**
 *描述　:帮助类 代码中所用到的APP 全局ViewModelStoreOwner
 */
open class BaseApp : Application(), ViewModelStoreOwner{

    private lateinit var mFactory:ViewModelProvider.Factory
    private lateinit var mAppViewModelStore:ViewModelStore

    override fun onCreate() {
        super.onCreate()
        // instance is lateinit, so reading it before onCreate has run throws
        // UninitializedPropertyAccessException.
        instance = this
        mAppViewModelStore = ViewModelStore()

        //定义一个全局的 广播 用户监听网络状态
        val recel = NetworkReceive()
        registerReceiver(recel,IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        registerActivityLifecycleCallbacks(KtxLifeCycleCallBack())

        //进程生命周期观察者
        ProcessLifecycleOwner.get().lifecycle.addObserver(KtxAppLifeObserver)
    }

    /**
     * Returns the store created in onCreate; reading it before then throws, because the backing
     * field is lateinit.
     */
    override val viewModelStore: ViewModelStore
        get() = mAppViewModelStore

    override fun onConfigurationChanged(newConfig: Configuration) {
        //APP字体大小不随系统字体大小改变
        super.onConfigurationChanged(newConfig)
        newConfig.fontScale = 1f
        resources.updateConfiguration(newConfig, resources.displayMetrics)
    }

    fun getAppViewModelProvider():ViewModelProvider{
        return ViewModelProvider(this,this.getAppFactory())
    }

    protected fun getAppFactory():ViewModelProvider.Factory{
        // Creates the factory on the first call and returns the same one on later calls.
        if(!this::mFactory.isInitialized){
            mFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(this@BaseApp)
        }
        return mFactory
    }

    companion object{
        lateinit var instance: BaseApp
    }
}
