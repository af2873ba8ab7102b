/*
 * Adds each activity when it is created and removes it when it is destroyed, so the shared list
 * holds the living activities in creation order, once this callback is registered with the
 * Application.
 */
package com.jaltalor.jetpackmvvm.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Keeps the list of living activities, so that app-wide events (such as network changes) reach them.
 */
class KtxLifeCycleCallBack : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    companion object {
        /**
         * Static and shared; NetworkReceive reads it to reach the activities.
         */
        val activities = mutableListOf<Activity>()
    }
}
