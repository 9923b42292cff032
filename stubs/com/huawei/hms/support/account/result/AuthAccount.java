// Stand-in for HMS account's AuthAccount (com.huawei.hms:hwid): a signed-in account, kept as JSON.
package com.huawei.hms.support.account.result;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthAccount
{
    private final String _json;


    public AuthAccount( JSONObject json )
    {
        _json = json.toString();
    }

    public JSONObject toJsonObject() throws JSONException
    {
        return new JSONObject( _json );
    }
}
