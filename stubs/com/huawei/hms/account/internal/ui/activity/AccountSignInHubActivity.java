/* Stand-in for HMS account's sign-in screen (com.huawei.hms.account.internal.ui.activity.AccountSignInHubActivity,
 * which the SDK's manifest declares): no Huawei ID can sign in here, so it closes at once without an account. */
package com.huawei.hms.account.internal.ui.activity;

import android.app.Activity;
import android.os.Bundle;

public class AccountSignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
