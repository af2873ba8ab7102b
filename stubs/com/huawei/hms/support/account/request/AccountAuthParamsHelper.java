/* Stand-in for HMS account (com.huawei.hms.support.account.request.AccountAuthParamsHelper): builds sign-in
 * settings (nobody signs in here, so what is asked for is not kept). */
package com.huawei.hms.support.account.request;

public class AccountAuthParamsHelper {
    public AccountAuthParamsHelper(AccountAuthParams params) {
    }

    public AccountAuthParamsHelper setProfile() {
        return this;
    }

    public AccountAuthParamsHelper setAuthorizationCode() {
        return this;
    }

    public AccountAuthParams createParams() {
        return new AccountAuthParams();
    }
}
