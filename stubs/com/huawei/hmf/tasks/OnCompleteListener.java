// Stand-in for Huawei's hmf OnCompleteListener (com.huawei.hmf:tasks).
package com.huawei.hmf.tasks;

public interface OnCompleteListener<TResult>
{
    void onComplete( Task<TResult> task );
}
