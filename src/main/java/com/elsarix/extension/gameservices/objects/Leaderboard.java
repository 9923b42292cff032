/*
 * Holds a leaderboard's id and writes it to a one-key JSON object, which is empty when the id is
 * null.
 */
package com.elsarix.extension.gameservices.objects;

import org.json.JSONException;
import org.json.JSONObject;

public class Leaderboard
{
    public String id;


    public JSONObject toJSONObject() throws JSONException
    {
        JSONObject leaderboard = new JSONObject();
        leaderboard.putOpt( "id", id );
        return leaderboard;
    }
}
