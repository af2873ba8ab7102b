/* Stand-in for HMS JOS (com.huawei.hms.jos.AppParams): the sign-in settings that JOS starts with (not kept). */
package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

public class AppParams {
    public AppParams(AccountAuthParams authParams) {
    }
}
