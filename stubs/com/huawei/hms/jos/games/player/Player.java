// Stand-in for HMS game's Player (com.huawei.hms:game): the game player of a signed-in account.
package com.huawei.hms.jos.games.player;

import android.net.Uri;

import com.huawei.hms.support.account.result.AuthAccount;

import org.json.JSONException;
import org.json.JSONObject;

public class Player
{
    private final JSONObject _account;


    public Player( AuthAccount account ) throws JSONException
    {
        _account = account.toJsonObject();
    }


    public String getAccessToken()
    {
        return _account.optString( "accessToken", null );
    }

    public String getDisplayName()
    {
        return _account.optString( "displayName", null );
    }

    public String getUnionId()
    {
        return _account.optString( "unionId", null );
    }

    public String getOpenId()
    {
        return _account.optString( "openId", null );
    }

    /**
     * A player is known by its account's openId here.
     */
    public String getPlayerId()
    {
        return getOpenId();
    }

    /**
     * Signed by the game server, which is not here.
     */
    public String getPlayerSign()
    {
        return null;
    }

    /**
     * The placeholder icon shipped beside this class, as a file URL.
     */
    public Uri getIconImageUri()
    {
        return Uri.parse( Player.class.getResource( "player_icon.png" ).toString() );
    }

    public Uri getHiResImageUri()
    {
        return getIconImageUri();
    }
}
