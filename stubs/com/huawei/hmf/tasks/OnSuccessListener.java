// Stand-in for Huawei's hmf OnSuccessListener (com.huawei.hmf:tasks).
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult>
{
    void onSuccess( TResult result );
}
