/* Replacement for JsBridge (com.github.lzyzsd.jsbridge, customised form): page events that the web view
 * hands to its screen. */
package com.github.lzyzsd.jsbridge;

import android.webkit.PermissionRequest;

public interface OnWebPageCallBack {
    void onProgressChanged(int progress);

    void onPageChange(String url);

    void onPageError();

    void onPermissionRequest(PermissionRequest request);
}
