/* Stand-in for HMS JOS (com.huawei.hms.jos.JosAppsClient): the init succeeds (it sets up nothing here). */
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;

public class JosAppsClient {
    public Task<Void> init(AppParams appParams) {
        return new Task<>(null, null);
    }
}
