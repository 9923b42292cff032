// Stand-in for the HMS screens (sign-in, rankings, achievements): an activity whose result the caller gets back when it closes.
package com.huawei.hms.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONObject;

import java.util.UUID;

public class ScreenActivity extends Activity
{
    public static final String SIGN_IN = "com.huawei.hms.account.SIGN_IN";


    /**
     * The sign-in screen signs in this app's player on the device and returns the account as
     * AccountAuthResult reads it; the other screens return nothing.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        if (!SIGN_IN.equals( getIntent().getAction() )) return;
        try
        {
            JSONObject account = new JSONObject();
            account.put( "openId", UUID.nameUUIDFromBytes( ("openId:" + getPackageName()).getBytes() ).toString() );
            account.put( "unionId", UUID.nameUUIDFromBytes( ("unionId:" + getPackageName()).getBytes() ).toString() );
            account.put( "displayName", "Player" );
            account.put( "accessToken", UUID.randomUUID().toString() );

            JSONObject status = new JSONObject();
            status.put( "statusCode", Status.SUCCESS );
            JSONObject result = new JSONObject();
            result.put( "status", status );
            result.put( "account", account );

            AccountAuthService.signedIn = new AuthAccount( account );
            setResult( RESULT_OK, new Intent().putExtra( "HUAWEIID_SIGNIN_RESULT", result.toString() ) );
        }
        catch (Exception e)
        {
            setResult( RESULT_CANCELED );
        }
    }
}
