/*
 * Names the event codes of the in-app update flow and builds the JSON payload strings sent with
 * them, falling back to an empty object when building fails.
 */
package com.elsarix.extension.inappupdates.events;

import org.json.JSONObject;

public class InAppUpdatesEvent
{
    public static final String TAG = "InAppUpdatesEvent";
    
    public static final String GET_APP_UPDATE_INFO_SUCCESS  = "get_app_update_info_success";
    public static final String IN_APP_UPDATE_STARTED        = "in_app_update_started";
    public static final String IN_APP_UPDATE_CANCELLED      = "in_app_update_cancelled";
    public static final String IN_APP_UPDATE_FAILED         = "in_app_update_failed";
    public static final String IN_APP_UPDATE_COMPLETE       = "in_app_update_complete";
    
    
    
    
    /**
     * Payload for events that carry no data.
     */
    public static String formatForEvent()
    {
        return "{}";
    }
    
    
    /**
     * Produces an object with identifier and appUpdateInfo keys; putOpt skips a null value, so a
     * null identifier or info leaves that key out.
     */
    public static String formatForEvent( String identifier, JSONObject info )
    {
        try
        {
            JSONObject event = new JSONObject();
            event.putOpt( "identifier", identifier );
            event.putOpt( "appUpdateInfo", info );
            
            return event.toString();
        }
        catch (Exception e)
        {
            
        }
        return "{}";
    }
    
    
    /**
     * Nests message and code in an error object beside the identifier; for example identifier "x",
     * message "m" and code 3 give an identifier of "x" and an error object holding message "m" and
     * code 3.
     */
    public static String formatForErrorEvent( String identifier, String message, int code )
    {
        try
        {
            JSONObject error = new JSONObject();
            error.putOpt( "message", message );
            error.putOpt( "code", code );
            
            JSONObject event = new JSONObject();
            event.putOpt( "identifier", identifier );
            event.putOpt( "error", error );
            
            return event.toString();
        }
        catch (Exception e)
        {
            
        }
        return "{}";
    }
    
    
}
