/*
 * Asks aliCodeService for a code tied to the current book's ISBN from a coroutine. When the reply
 * code is 0, it builds a CodeDialog whose callback loads the verification page in the activity's
 * WebView.
 */
package com.jaltalor.xuewangketang.ui

import android.util.Log
import com.jaltalor.xuewangketang.data.network.aliCodeService
import com.jaltalor.xuewangketang.databinding.ActivityTvBinding
import com.jaltalor.xuewangketang.dialog.CodeDialog
import com.jaltalor.xuewangketang.util.ModelUtil

/**
 *
 * @Description:    阿里验证码
 */
suspend fun TvActivity<*, *>.checkAliCode() {
    val service = aliCodeService
    // aliReadInfo and its bookIsbn are forced with !!, so calling this before either is set throws
    // NullPointerException.
    val response = service.getAliCode("xwktappv2", "7", aliReadInfo!!.bookIsbn!!)
    Log.d("TvActivity", "code = ${response.code}")

    // Any nonzero code leaves codeDialog as it was.
    if (response.code == 0) {
        codeDialog = CodeDialog.getInstance(
            response.data,
            object : CodeDialog.CallBack {
                override fun onLoadUrl() {
                    (mDatabind as ActivityTvBinding).webView.loadUrl(ModelUtil.getUrl() + "/verification")
                }
            })
    }
}
