/*
 * Repeats the startup of BaseApp without owning a ViewModelStore: onCreate publishes the instance,
 * then registers the network receiver, the activity callbacks and the process observer.
 */
package com.jaltalor.jetpackmvvm

import android.app.Application
import android.content.IntentFilter
import android.content.res.Configuration
import android.net.ConnectivityManager
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.jaltalor.jetpackmvvm.lifecycle.KtxAppLifeObserver
import com.jaltalor.jetpackmvvm.lifecycle.KtxLifeCycleCallBack
import com.jaltalor.jetpackmvvm.receive.NetworkReceive

open class BaseTwoApp : Application(){

    private lateinit var mFactory:ViewModelProvider.Factory

    override fun onCreate() {
        super.onCreate()
        instance = this

        val recel = NetworkReceive()
        registerReceiver(recel,IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        registerActivityLifecycleCallbacks(KtxLifeCycleCallBack())

        //进程生命周期观察者
        ProcessLifecycleOwner.get().lifecycle.addObserver(KtxAppLifeObserver)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The scale on the incoming configuration is overwritten before it is applied to
        // resources, so later layouts use scale 1 whatever the system setting is.
        newConfig.fontScale = 1f
        resources.updateConfiguration(newConfig, resources.displayMetrics)
    }

    /**
     * Builds the AndroidViewModelFactory on the first call and returns that same one afterwards;
     * it is protected, so only subclasses can use it.
     */
    protected fun getAppFactory():ViewModelProvider.Factory{
        if(!this::mFactory.isInitialized){
            mFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(this@BaseTwoApp)
        }
        return mFactory
    }

    companion object{
        lateinit var instance: BaseTwoApp
    }
}
