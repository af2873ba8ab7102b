/* Stand-in for com.xs.impl.ResultListener of the speech evaluation engine's AAR (not served here): the engine's
 * answers (engine ready, a result in the engine's JSON form, an error code with its message). */
package com.xs.impl;

import org.json.JSONObject;

public interface ResultListener {
    void onReady();

    void onResult(JSONObject result);

    void onEnd(int code, String message);
}
