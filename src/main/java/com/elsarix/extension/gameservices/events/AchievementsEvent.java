/*
 * Serialises a list of achievements into the event string the AIR side receives, building each
 * entry with the achievement's own toJSONObject.
 */
package com.elsarix.extension.gameservices.events;

import com.elsarix.extension.gameservices.objects.Achievement;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class AchievementsEvent
{
    public static final String TAG = "AchievementsEvent";
    
    
    /**
     * Produces {"achievements":[{…}, …]}.
     */
    public static String formatAchievementsForEvent( List<Achievement> achievements )
    {
        try
        {
            JSONArray list = new JSONArray();
            // A null list throws here and the method returns "{}". An empty list gives
            // {"achievements":[]}.
            for (Achievement achievement : achievements)
            {
                list.put( achievement.toJSONObject() );
            }
            
            JSONObject event = new JSONObject();
            event.putOpt( "achievements", list );
            
            return event.toString();
        }
        catch (Exception e)
        {
            
        }
        return "{}";
    }
    
}
