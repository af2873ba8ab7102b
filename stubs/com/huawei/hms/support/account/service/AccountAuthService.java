/* Stand-in for HMS account (com.huawei.hms.support.account.service.AccountAuthService): the intent of the sign-in
 * screen. */
package com.huawei.hms.support.account.service;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.account.internal.ui.activity.AccountSignInHubActivity;

public class AccountAuthService {
    private final Activity activity;

    public AccountAuthService(Activity activity) {
        this.activity = activity;
    }

    public Intent getSignInIntent() {
        return new Intent(activity, AccountSignInHubActivity.class);
    }
}
