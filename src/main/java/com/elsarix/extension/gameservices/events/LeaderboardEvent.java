/*
 * Serialises leaderboards and their scores into event strings for the AIR side, building each
 * element with its own toJSONObject. If building throws, a formatter returns "{}" instead of
 * passing the exception on.
 */
package com.elsarix.extension.gameservices.events;

import com.elsarix.extension.gameservices.objects.Leaderboard;
import com.elsarix.extension.gameservices.objects.LeaderboardScore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class LeaderboardEvent
{
    public static final String TAG = "LeaderboardEvent";
    
    
    /**
     * Produces {"leaderboards":[{…}, …]}.
     */
    public static String formatLeaderboardsForEvent( List<Leaderboard> leaderboards )
    {
        try
        {
            JSONArray list = new JSONArray();
            // A null list throws here and the method returns "{}". An empty list gives
            // {"leaderboards":[]}.
            for (Leaderboard leaderboard : leaderboards)
            {
                list.put( leaderboard.toJSONObject() );
            }
            
            JSONObject event = new JSONObject();
            event.putOpt( "leaderboards", list );
            
            return event.toString();
        }
        catch (Exception e)
        {
            
        }
        return "{}";
    }
    
    
    /**
     * Produces {"leaderboard":{…},"scores":[{…}, …]}; a null leaderboard leaves that key absent.
     */
    public static String formatScoresForEvent( Leaderboard leaderboard, List<LeaderboardScore> scores )
    {
        try
        {
            JSONArray list = new JSONArray();
            // A null score list throws here, so the result is "{}" even when the leaderboard
            // itself is valid. An empty list gives "scores":[].
            for (LeaderboardScore score : scores)
            {
                list.put( score.toJSONObject() );
            }
            
            JSONObject event = new JSONObject();
            // The check keeps toJSONObject from being called on null, so a missing leaderboard
            // drops only that key instead of failing the whole event.
            event.putOpt( "leaderboard", leaderboard == null ? null : leaderboard.toJSONObject() );
            event.putOpt( "scores", list );
            
            return event.toString();
        }
        catch (Exception e)
        {
            
        }
        return "{}";
    }
    
}
