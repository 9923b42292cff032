/*
 * Holds one achievement's id, state and reached step count and writes them to JSON under the same
 * keys; putOpt leaves out a null id.
 */
package com.elsarix.extension.gameservices.objects;

import org.json.JSONException;
import org.json.JSONObject;

public class Achievement
{
    public String id;
    public int state;
    public int steps;


    public JSONObject toJSONObject() throws JSONException
    {
        JSONObject achievement = new JSONObject();
        achievement.putOpt( "id", id );
        achievement.putOpt( "state", state );
        achievement.putOpt( "steps", steps );
        return achievement;
    }
}
