/* Replacement for JsBridge's BridgeWebView (com.github.lzyzsd.jsbridge, in the customised form this app uses):
 * a WebView holding the native handlers that the H5 page calls by name. The page calls them through the
 * JavaScript interface "WebViewJavascriptBridge" (callHandler(name, data, callbackId); the answer is passed to
 * window.WebViewJavascriptBridge._handleAnswer(callbackId, data)); a host driver calls callHandlerFromPage.
 * Page events go to the screen's OnWebPageCallBack: progress and permission requests to the one given by
 * setWebCallBack, page changes and load errors to the one given by setOnWebPageCallBack. */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private BridgeHandler defaultHandler;
    private OnWebPageCallBack webCallBack;
    private OnWebPageCallBack pageCallBack;
    private boolean pageError;
    private final Handler main = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(new MyWebChromeClient());
        setWebViewClient(new BridgeWebViewClient());
        addJavascriptInterface(new PageBridge(), "WebViewJavascriptBridge");
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) handlers.put(handlerName, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void setWebCallBack(OnWebPageCallBack callBack) {
        webCallBack = callBack;
    }

    public void setOnWebPageCallBack(OnWebPageCallBack callBack) {
        pageCallBack = callBack;
    }

    /** Whether the last page load failed. */
    public boolean isPageError() {
        return pageError;
    }

    /** The page calling the native handler [handlerName] with [data]; unknown names go to the default handler. */
    public void callHandlerFromPage(String handlerName, String data, CallBackFunction answer) {
        BridgeHandler handler = handlers.get(handlerName);
        if (handler == null) handler = defaultHandler;
        if (handler != null) handler.handler(data, answer);
    }

    private final class PageBridge {
        @JavascriptInterface
        public void callHandler(String handlerName, String data, String callbackId) {
            main.post(() -> callHandlerFromPage(handlerName, data, answer ->
                    evaluateJavascript("window.WebViewJavascriptBridge._handleAnswer(" + JSONObject.quote(callbackId)
                            + "," + JSONObject.quote(answer) + ")", null)));
        }
    }

    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (webCallBack != null) webCallBack.onProgressChanged(newProgress);
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            if (webCallBack != null) webCallBack.onPermissionRequest(request);
            else super.onPermissionRequest(request);
        }
    }

    private class BridgeWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageError = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (pageCallBack != null) pageCallBack.onPageChange(url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (request.isForMainFrame()) {
                pageError = true;
                if (pageCallBack != null) pageCallBack.onPageError();
            }
        }
    }
}
