package com.jaltalor.xuewangketang.ui

import android.util.Log
import com.jaltalor.xuewangketang.data.network.getAliCodeService
import com.jaltalor.xuewangketang.databinding.ActivityTvBinding
import com.jaltalor.xuewangketang.dialog.CodeDialog

/**
 *
 * @Description:    阿里验证码
 */
suspend fun TvActivity<*, *>.checkAliCode() {
    val service = getAliCodeService()
    val response = service.getAliCode("xwktappv2", "7", aliReadInfo!!.bookIsbn!!)
    Log.d("TvActivity", "code = ${response.code}")

    if (response.code == 0) {
        codeDialog = CodeDialog.getInstance(
            aliReadInfo!!.codeUrl,
            object : CodeDialog.CallBack {
                override fun onLoadUrl() {
                    (mDatabind as ActivityTvBinding).webView.loadUrl("https://h5app.example/xwktApp/#/verification")
                }
            })
    }
}
