// Stand-in for HMS account's AccountAuthParams (com.huawei.hms:hwid): what a sign-in asks for.
package com.huawei.hms.support.account.request;

public class AccountAuthParams
{
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new AccountAuthParams();
}
