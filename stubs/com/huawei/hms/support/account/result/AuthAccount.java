/* Stand-in for HMS account (com.huawei.hms.support.account.result.AuthAccount): a signed-in Huawei ID (there is
 * none here). */
package com.huawei.hms.support.account.result;

public class AuthAccount {
    private String authorizationCode;

    public String getAuthorizationCode() {
        return authorizationCode;
    }
}
