/*
 * Holds a player's id, display name and icon URL and writes them to JSON under the same keys,
 * skipping any that are null.
 */
package com.elsarix.extension.gameservices.objects;

import org.json.JSONException;
import org.json.JSONObject;

public class Player
{
    public String id;
    public String displayName;
    public String iconUrl;


    public JSONObject toJSONObject() throws JSONException
    {
        JSONObject player = new JSONObject();
        player.putOpt( "id", id );
        player.putOpt( "displayName", displayName );
        player.putOpt( "iconUrl", iconUrl );
        return player;
    }
}
