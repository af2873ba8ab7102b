/* Stand-in for HMS account (com.huawei.hms.support.account.request.AccountAuthParams): what a sign-in asks for. */
package com.huawei.hms.support.account.request;

public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM = new AccountAuthParams();
}
