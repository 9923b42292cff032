/*
 * Formats player events as JSON strings for the AIR side, and player error events through
 * GameServicesEvent.
 */
package com.elsarix.extension.gameservices.events;

import com.elsarix.extension.gameservices.objects.Player;

import org.json.JSONObject;

public class PlayerEvent
{
    public static final String TAG = "PlayerEvent";
    
    
    /**
     * Produces {"player":{…}}; a null player ends in the catch and returns "{}".
     */
    public static String formatForEvent( Player player )
    {
        try
        {
            JSONObject event = new JSONObject();
            // An exception from toJSONObject lands in the same catch, so the event becomes "{}".
            event.putOpt( "player", player.toJSONObject() );
            
            return event.toString();
        }
        catch (Exception e)
        {
            
        }
        return "{}";
    }
    
    
    /**
     * Gives the same {"error":{…}} shape as GameServicesEvent.formatForErrorEvent, so player
     * errors look like other game-service errors.
     */
    public static String formatForError( int code, String message )
    {
        return GameServicesEvent.formatForErrorEvent( code, message );
    }
    
}
