package com.jaltalor.xuewangketang.ui

import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.jaltalor.xuewangketang.ui.activity.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The H5 page calling the native handler [name] with [data]: the answers sent back once the main looper has run
 * (with [await], until the first answer, for up to 3 s).
 */
fun BridgeWebView.js(name: String, data: String = "", await: Boolean = false): MutableList<String> {
    val answers = mutableListOf<String>()
    callHandlerFromPage(name, data) { answers += it }
    if (await) for (i in 0 until 300) {
        shadowOf(Looper.getMainLooper()).idle()
        if (answers.isNotEmpty()) break
        Thread.sleep(10)
    }
    shadowOf(Looper.getMainLooper()).idle()
    return answers
}

/** MainActivity as the app opens it, utilcodex set up as its provider does when the process starts. */
fun launchMain(): MainActivity {
    Utils.init(RuntimeEnvironment.getApplication())
    return Robolectric.buildActivity(MainActivity::class.java).setup().get()
}
