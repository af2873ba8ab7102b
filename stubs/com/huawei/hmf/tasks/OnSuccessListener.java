/* Stand-in for HMS hmf tasks (com.huawei.hmf.tasks.OnSuccessListener): told a finished task's result. */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
