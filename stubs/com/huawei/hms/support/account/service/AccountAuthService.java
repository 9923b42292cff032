// Stand-in for HMS account's AccountAuthService (com.huawei.hms:hwid): the account signed in on this device for the run.
package com.huawei.hms.support.account.service;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.ScreenActivity;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

public class AccountAuthService
{
    /**
     * Stand-in side: set when the sign-in screen returns an account, cleared by signOut.
     */
    public static AuthAccount signedIn;

    private final Activity _activity;


    public AccountAuthService( Activity activity )
    {
        _activity = activity;
    }


    /**
     * The sign-in screen: it signs the player in and returns the account as its result.
     */
    public Intent getSignInIntent()
    {
        return new Intent( _activity, ScreenActivity.class ).setAction( ScreenActivity.SIGN_IN );
    }

    public Task<AuthAccount> silentSignIn()
    {
        return new Task<AuthAccount>( AccountAuthService::account );
    }

    public Task<Void> signOut()
    {
        return new Task<Void>( () -> {
            signedIn = null;
            return null;
        } );
    }


    /**
     * Stand-in side: the signed-in account, or the failure the services give without one.
     */
    public static AuthAccount account() throws ApiException
    {
        if (signedIn == null)
        {
            throw new ApiException( new Status( Status.SIGN_IN_REQUIRED, "No account is signed in" ) );
        }
        return signedIn;
    }
}
