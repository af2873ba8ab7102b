/* Stand-in for Huawei HMS base (com.huawei.hms.base.ui.LogUtil): the log call that SafeApiCall makes,
 * written to the Android log. */
package com.huawei.hms.base.ui;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
