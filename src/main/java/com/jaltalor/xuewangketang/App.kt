/*
 * Application class that sets up process-wide state once at startup. It publishes itself through
 * the companion's instance and switches AutoSize to pt units. It also records the platform type,
 * watches foreground and background changes, loads the native msaoaidsec library, and then starts
 * Koin.
 */
package com.jaltalor.xuewangketang

import android.content.Context

import androidx.lifecycle.ProcessLifecycleOwner

import com.jaltalor.jetpackmvvm.BaseTwoApp
import com.jaltalor.jetpackmvvm.util.EnvironmentUtil
import com.jaltalor.xuewangketang.data.network.KoinManager
import com.jaltalor.xuewangketang.util.AppLifeObserver

import me.jessyan.autosize.AutoSizeConfig
import me.jessyan.autosize.unit.Subunits

class App : BaseTwoApp() {
    override fun attachBaseContext(base:Context){
        super.attachBaseContext(base)

    }
    override fun onCreate() {
        super.onCreate()
        instance = this

        /*初始化 AutoSizeconfig 设置PT尺寸*/
        AutoSizeConfig.getInstance().unitsManager.setSupportDP(false).setSupportSP(false).supportSubunits= Subunits.PT

        //初始化判断Android系统版本类型 参数赋值
        EnvironmentUtil.setPlatFormType()

        //初始化一个监听器  监听前后台
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifeObserver())

        System.loadLibrary("msaoaidsec")
        //初始化Koin 依赖注入

        KoinManager.init(this)

    }


    companion object{
        lateinit var instance: App

        /**
         * Reading the lateinit instance before onCreate has run throws, so callers can check here
         * first.
         */
        fun instanceInitialized(): Boolean {
            return ::instance.isInitialized
        }
    }

}
