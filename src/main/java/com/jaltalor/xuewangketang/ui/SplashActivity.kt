/*
 * Gates app start on a stored consent flag in the "app_config" preferences: with consent it
 * initialises NetWorkManager and opens the main screen after 300 ms, otherwise it shows the
 * agreement panel. The panel's protocol names become colored links that open a browser, and its
 * buttons either record consent and continue or, on refusal, swap in a second notice and then end
 * the process. showTip2 is the only state linking the two refusal clicks.
 */
package com.jaltalor.xuewangketang.ui

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Toast

import com.jaltalor.xuewangketang.R
import com.jaltalor.xuewangketang.base.BaseActivity
import com.jaltalor.xuewangketang.data.network.NetWorkManager
import com.jaltalor.xuewangketang.databinding.ActivitySplashBinding
import com.jaltalor.xuewangketang.viewmodel.TvViewModel

class SplashActivity<T, U> : BaseActivity<TvViewModel, ActivitySplashBinding>() {
    /**
     * False until the first refusal; once true, the next refusal kills the process instead of
     * showing the second notice.
     */
    var showTip2 = false
    override fun initView(savedInstanceState: Bundle?) {
        val sharedPreferences = getSharedPreferences("app_config", Context.MODE_PRIVATE)
        val agreement = sharedPreferences.getBoolean("Agreement", false)
        if (agreement) {
            mDatabind.rlAgreementLay.visibility = View.GONE
            NetWorkManager.init(this)
            Handler().postDelayed({
                jumpMainActivity()
            }, 300)
        } else {
            mDatabind.rlAgreementLay.visibility = View.VISIBLE
        }

        // 解析“用户协议”和“隐私政策”，设置点击后跳转浏览器
        setupClickableProtocol()
        mDatabind.tvNotAgreement.setOnClickListener {
            notAgreement()
        }
        mDatabind.tvAgreement.setOnClickListener {
            agreement()
        }
    }

    private fun setupClickableProtocol() {
        // Reads the view's current text, so it must run after that text is set; notAgreement calls
        // it again after replacing the text.
        val text = mDatabind.tvAgreementInfo.text.toString()
        val spannable = SpannableStringBuilder(text)

        // 需要处理的协议名称和对应的URL
        val protocols = mapOf(
            "《用户协议》" to "https://h5.example/docs/user-android.html",
            "《隐私政策》" to "https://h5.example/docs/privacy-android.html",
            "《儿童隐私政策》" to "https://h5.example/docs/children-privacy-android.html"
        )

        // 为每个协议名称添加点击事件和样式
        for ((protocolName, url) in protocols) {
            // Each name is searched from the end of its previous match, so every occurrence gets a
            // span; e.g. a six-character name found at 10 is spanned 10..16 and the next search
            // starts at 16.
            var startIndex = 0
            while (startIndex != -1) {
                startIndex = text.indexOf(protocolName, startIndex, ignoreCase = false)
                if (startIndex == -1) break

                val endIndex = startIndex + protocolName.length
                applySpan(spannable, startIndex, endIndex, url)

                startIndex = endIndex
            }
        }

        // LinkMovementMethod is what makes the ClickableSpans react to taps, and the transparent
        // highlight hides the tap background.
        mDatabind.tvAgreementInfo.apply {
            setText(spannable)
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }
    }

    /**
     * Puts a color span and a click span on the same range; a ClickableSpan otherwise draws as an
     * underlined link, so updateDrawState repeats the color and drops the underline.
     */
    private fun applySpan(spannable: SpannableStringBuilder, start: Int, end: Int, url: String) {
        // 设置文字颜色
        spannable.setSpan(
            ForegroundColorSpan(Color.parseColor("#359EFC")),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 设置点击事件
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                openBrowser(url)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false // 去除下划线
                ds.color = Color.parseColor("#359EFC") // 设置文字颜色
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private fun openBrowser(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    }

    override fun regOtherSDK() {
    }

    //点击同意
    fun agreement() {
        // Network setup happens before the flag is saved and the main screen opens, matching the
        // already-agreed path in initView.
        NetWorkManager.init(getContext()) // 初始化网络请求
        val sharedPreferences = getSharedPreferences("app_config", Context.MODE_PRIVATE)
        sharedPreferences.edit().putBoolean("Agreement", true).apply()
        jumpMainActivity()
    }

    //点击不同意并退出
    fun notAgreement() {
        if (showTip2) {
            android.os.Process.killProcess(android.os.Process.myPid())
            System.exit(0);
            return
        }
        mDatabind.llAgreement.visibility = View.GONE
        // Hiding the panel and showing it again 300 ms later makes the swap to the second notice
        // visible.
        mDatabind.llAgreement.postDelayed({ mDatabind.llAgreement.visibility = View.VISIBLE }, 300)
        mDatabind.tvTipTitle.text = getResources().getString(R.string.text_agreement_title2)
        mDatabind.tvAgreementInfo.text = getResources().getString(R.string.text_agreement_info2)
        mDatabind.tvNotAgreement.text = getResources().getString(R.string.not_agreement2)
        mDatabind.tvAgreementTip.visibility = View.GONE
        // Rebuilds the spans because setting the new plain text dropped the earlier ones.
        setupClickableProtocol()
        showTip2 = true
    }

    fun jumpMainActivity() {
        try {
            // 创建显式 Intent，指定目标组件名
            val intent = Intent().apply {
                // Names the main activity by package and class strings; a launch failure lands in
                // the catch below and shows a toast instead of finishing.
                component = ComponentName(
                    "com.jaltalor.xuewangketang",
                    "com.jaltalor.xuewangketang.ui.activity.MainActivity"
                )
            }
            // 获取当前 Context
            val context: Context = getContext()
            // 启动目标 Activity
            context.startActivity(intent)
            // The splash is done once the main screen opens, so back from there leaves the app.
            finish()
        } catch (e: Exception) {
            // 捕获并处理异常
            e.printStackTrace()
            // 显示提示信息
            Toast.makeText(getContext(), "跳转失败：${e.message}", Toast.LENGTH_SHORT).show()
        }
    }


}
