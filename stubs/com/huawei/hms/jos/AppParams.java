// Stand-in for HMS game's AppParams (com.huawei.hms:game): what a game initialises the services with.
package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

public class AppParams
{
    final AccountAuthParams authParams;
    final AntiAddictionCallback callback;


    public AppParams( AccountAuthParams authParams, AntiAddictionCallback callback )
    {
        this.authParams = authParams;
        this.callback = callback;
    }
}
