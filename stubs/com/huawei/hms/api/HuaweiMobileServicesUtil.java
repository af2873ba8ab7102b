/* Stand-in for HMS base (com.huawei.hms.api.HuaweiMobileServicesUtil): there are no Huawei Mobile Services here,
 * so the application handed to them is not kept. */
package com.huawei.hms.api;

import android.app.Application;

public final class HuaweiMobileServicesUtil {
    private HuaweiMobileServicesUtil() {
    }

    public static void setApplication(Application application) {
    }
}
