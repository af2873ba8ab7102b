/* Stand-in for HMS IAP (com.huawei.hms.iap.util.IapClientHelper): reads the result code that a resolution screen
 * (sign-in, agreement) sent back; none sent: -1 (failed). */
package com.huawei.hms.iap.util;

import android.content.Intent;

public final class IapClientHelper {
    private IapClientHelper() {
    }

    public static int parseRespCodeFromIntent(Intent data) {
        return data == null ? -1 : data.getIntExtra("returnCode", -1);
    }
}
