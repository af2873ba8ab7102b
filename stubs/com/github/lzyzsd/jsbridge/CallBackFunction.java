/* Replacement for JsBridge (com.github.lzyzsd.jsbridge, in the customised form this app uses): the answer
 * that a handler sends back to the page. */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
