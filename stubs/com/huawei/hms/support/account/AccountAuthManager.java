/* Stand-in for HMS account (com.huawei.hms.support.account.AccountAuthManager): not signed in. The sign-in screen
 * closes without an account, and every sign-in result reads as failed with 2001 (not signed in). */
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;

public final class AccountAuthManager {
    private AccountAuthManager() {
    }

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService(activity);
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        return new Task<>(null, new ApiException(new Status(2001)));
    }
}
