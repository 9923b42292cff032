// Stand-in for HMS account's AccountAuthResult (com.huawei.hms:hwid): the sign-in screen's result, read from its JSON.
package com.huawei.hms.support.account.result;

import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountAuthResult
{
    private String _json = "{}";
    private Status _status;
    private AuthAccount _account;


    /**
     * Reads {"status":{"statusCode":…,"statusMessage":…},"account":{…}}; the account is absent
     * when the sign-in failed.
     */
    public AccountAuthResult fromJson( String json ) throws JSONException
    {
        JSONObject result = new JSONObject( json );
        JSONObject status = result.getJSONObject( "status" );
        _status = new Status( status.getInt( "statusCode" ), status.optString( "statusMessage", null ) );
        JSONObject account = result.optJSONObject( "account" );
        _account = account == null ? null : new AuthAccount( account );
        _json = json;
        return this;
    }

    public String toJson()
    {
        return _json;
    }

    public Status getStatus()
    {
        return _status;
    }

    public AuthAccount getAccount()
    {
        return _account;
    }
}
