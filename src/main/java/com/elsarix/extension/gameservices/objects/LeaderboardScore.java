/*
 * Holds one leaderboard entry, its rank, raw score, tag and owner's id and name, and writes them
 * to JSON under the same names.
 */
package com.elsarix.extension.gameservices.objects;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaderboardScore
{
    public long rank;
    public long score;
    public String tag;
    public String playerId;
    public String displayName;


    public JSONObject toJSONObject() throws JSONException
    {
        JSONObject score = new JSONObject();
        score.putOpt( "rank", rank );
        // this.score is needed because the local JSONObject named score hides the field.
        score.putOpt( "score", this.score );
        score.putOpt( "tag", tag );
        score.putOpt( "playerId", playerId );
        score.putOpt( "displayName", displayName );
        return score;
    }
}
