/* Stand-in for HMS base (com.huawei.hms.common.ApiException): an HMS call failed with a status code. */
package com.huawei.hms.common;

import com.huawei.hms.support.api.client.Status;

public class ApiException extends Exception {
    protected final Status status;

    public ApiException(Status status) {
        super(status.getStatusCode() + "");
        this.status = status;
    }

    public int getStatusCode() {
        return status.getStatusCode();
    }
}
