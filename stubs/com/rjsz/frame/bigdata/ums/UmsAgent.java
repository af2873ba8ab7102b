/* Stand-in for the analytics SDK (com.rjsz.frame.bigdata.ums.UmsAgent): events and the user id are written to the
 * Android log; nothing is sent. */
package com.rjsz.frame.bigdata.ums;

import android.util.Log;

public final class UmsAgent {
    private static final String TAG = "UmsAgent";

    private UmsAgent() {
    }

    public static void updateUserId(String userId) {
        Log.d(TAG, "userId " + userId);
    }

    public static void onParamEventSyn(ActionParam param) {
        Log.d(TAG, param.group_type + " " + param.action_title + " " + param.action_type + " " + param.passive_type);
    }
}
