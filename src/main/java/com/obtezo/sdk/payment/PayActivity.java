/*
 * Hosts a WebView that loads the payment page URL passed in the "path" extra, and hands weixin and
 * alipays scheme links to an external app through ACTION_VIEW. Once that hand-off succeeds,
 * paymentLaunched is set, and the next onRestart or onResume closes the activity, so returning
 * from the wallet app ends this screen. The flag is saved and restored across recreation. The
 * close button finishes with result code 10551, which PayTransferActivity checks.
 */
package com.obtezo.sdk.payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.obtezo.sdk.payment.base.WebViewProgressBar;

public class PayActivity extends Activity {

    WebView webView;
    WebViewProgressBar progressBar;
    String url;
    Context context;
    FrameLayout rootView;
    /**
     * Set only after startActivity returns for a wallet link, and cleared again if that launch
     * throws.
     */
    private boolean paymentLaunched = false; //表示支付已经启动
    /**
     * Drives the progress bar: it is shown for any progress below 100 and hidden once progress
     * reaches 100.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
                if (newProgress == 100 && progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else if (newProgress < 100) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * A non-cancelable dialog whose single button finishes the activity. It is shown only when a
     * weixin launch fails.
     */
    private void showNoAppDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(PayActivity.this);
        dialog.setTitle(getString(R.string.zy_common_dialog_title)).setMessage(getString(R.string.zy_pay_no_app))
                .setCancelable(false).setNegativeButton(getString(R.string.zy_common_dialog_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.zy_activity_in_app_payment);
        if (savedInstanceState != null) {//如果在后台被回收 此时得到的页面是失效的 需要finish掉
            try {
                paymentLaunched = savedInstanceState.getBoolean("is_pay_launched");
                // onSaveInstanceState always writes "isLoad" as true, so any restored instance
                // finishes here.
                if (savedInstanceState.getBoolean("isLoad")) {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Window window = getWindow();
        // 状态栏文字字体变为深色
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.setStatusBarColor(getResources().getColor(R.color.zy_progress_dialog_view_bg));
        rootView = findViewById(R.id.root_view);
        context = this;
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (WebViewProgressBar) findViewById(R.id.webViewProgressBar);
        progressBar.setAutoProgress();
        Intent data = getIntent();
        url = data.getStringExtra("path");
        initWebView();
        findViewById(R.id.ic_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PayTransferActivity's onActivityResult treats 10551 as a signal to finish as
                // well.
                setResult(10551);
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        Logger.log("============跳转支付  销毁Activity=====onDestroy==");
        super.onDestroy();
        // The clients are detached before destroy, and any error during teardown is swallowed.
        if (webView != null) {
            try {
                webView.stopLoading();
                webView.clearHistory();
                webView.setWebViewClient(null);
                webView.setWebChromeClient(null);
                webView.destroy();
                webView = null;
            } catch (Throwable e) {
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.log("============onRestart=====PayActivity==");
        // Covers the return from the wallet app. onResume repeats the same check.
        if (paymentLaunched) finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log("============onResume=====PayActivity==");
        if (paymentLaunched) finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isLoad", true);
        outState.putBoolean("is_pay_launched", paymentLaunched);
        super.onSaveInstanceState(outState);
    }

    private void initWebView() {
        WebSettings webSetting = webView.getSettings();
        // This method is static, so it turns off remote debugging for every WebView in the
        // process.
        WebView.setWebContentsDebuggingEnabled(false);
        webSetting.setAllowFileAccess(false);
        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        //设置关闭混合内容加载
        webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setSupportZoom(false);
        webView.setScrollContainer(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webSetting.setDatabaseEnabled(true);

        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Logger.info("url:\t$" + request.getUrl());
                String targetUrl = request.getUrl().toString();
                try {
                    if (targetUrl.startsWith("weixin") || targetUrl.startsWith("alipays")) {
                        //微信、支付宝将跳相应的支付页面
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(targetUrl));
                        startActivity(intent);

                        paymentLaunched = true;
                    } else {
                        view.loadUrl(targetUrl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // If startActivity throws, for example because no app handles the scheme, the
                    // flag stays false. Only weixin failures show the dialog; alipays failures
                    // just print the stack trace.
                    paymentLaunched = false;
                    if (targetUrl.startsWith("weixin")) {
                        showNoAppDialog();
                    }
                }
                return true;
            }

        });
        // The first page loads only after both clients are set, so its navigations pass through
        // the override above.
        webView.loadUrl(url);
    }

}
