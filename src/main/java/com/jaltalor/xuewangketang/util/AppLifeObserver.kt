/*
 * Times each foreground session of the lifecycle it observes. ON_START stamps startTime and posts
 * BurialBean(0, 0). ON_STOP stores the elapsed milliseconds in Constants.useAppTime and posts
 * BurialBean(1, seconds). ON_START, ON_PAUSE and ON_STOP all update Constants.isCurrentApp.
 */
package com.jaltalor.xuewangketang.util

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jaltalor.xuewangketang.data.bean.BurialBean
import com.jaltalor.xuewangketang.wxapi.Constants
import org.greenrobot.eventbus.EventBus

/**
 *@类描述 监听APP状态切换，前后台，统计上一次使用APP总时长
 */
class AppLifeObserver: LifecycleObserver {

    val TAG = "TvActivity"

    var startTime = System.currentTimeMillis() //用APP的开始时间

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        Log.d(TAG, "onForeground: 前台")
        Constants.isCurrentApp = true
        startTime = System.currentTimeMillis()
        EventBus.getDefault().post(BurialBean(0, 0L))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        Log.d(TAG, "onBackground: 后台")
        // Example: a start at 10000 ms and a stop at 75500 ms store 65500 here, and the event gets
        // 65 because the division truncates.
        Constants.useAppTime = System.currentTimeMillis() - startTime
        Constants.isCurrentApp = false
        EventBus.getDefault().post(BurialBean(1, Constants.useAppTime/1000)) //秒
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        Log.d(TAG, "onPause: 息屏")
        Constants.isCurrentApp = false
    }

}
