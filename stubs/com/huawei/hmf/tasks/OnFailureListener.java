/* Stand-in for HMS hmf tasks (com.huawei.hmf.tasks.OnFailureListener): told why a task failed. */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
