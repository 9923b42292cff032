/*
 * Formats game-service error events as JSON strings for the AIR side. PlayerEvent hands its error
 * formatting to this class.
 */
package com.elsarix.extension.gameservices.events;

import org.json.JSONObject;

public class GameServicesEvent
{
    public static final String TAG = "GameServicesEvent";
    
    
    /**
     * Produces {"error":{"message":…,"code":…}}; a null message is omitted.
     */
    public static String formatForErrorEvent( int code, String message )
    {
        try
        {
            JSONObject error = new JSONObject();
            error.putOpt( "message", message );
            // The int code is boxed and so is always written; if building throws, the caller gets
            // "{}".
            error.putOpt( "code", code );
            
            JSONObject event = new JSONObject();
            event.putOpt( "error", error );
            
            return event.toString();
        }
        catch (Exception e)
        {
            
        }
        return "{}";
    }
    
}
