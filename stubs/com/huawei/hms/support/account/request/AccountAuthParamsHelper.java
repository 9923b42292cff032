// Stand-in for HMS account's AccountAuthParamsHelper (com.huawei.hms:hwid).
package com.huawei.hms.support.account.request;

public class AccountAuthParamsHelper
{
    private final AccountAuthParams _params;


    public AccountAuthParamsHelper( AccountAuthParams params )
    {
        _params = params;
    }

    public AccountAuthParams createParams()
    {
        return _params;
    }
}
