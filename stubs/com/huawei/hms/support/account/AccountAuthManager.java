// Stand-in for HMS account's AccountAuthManager (com.huawei.hms:hwid).
package com.huawei.hms.support.account;

import android.app.Activity;

import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.service.AccountAuthService;

public class AccountAuthManager
{
    /**
     * Ignores params, unlike HMS, which applies them.
     */
    public static AccountAuthService getService( Activity activity, AccountAuthParams params )
    {
        return new AccountAuthService( activity );
    }
}
