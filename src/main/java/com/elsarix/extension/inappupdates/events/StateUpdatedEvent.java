/*
 * Turns a Play Core InstallState into the JSON payload for the state_updated event.
 */
package com.elsarix.extension.inappupdates.events;

import com.google.android.play.core.install.InstallState;

import org.json.JSONObject;

public class StateUpdatedEvent
{
    
    public static final String TAG = "StateUpdatedEvent";
    
    public static final String UPDATED = "state_updated";
    
    
    public static String formatForEvent( String identifier, InstallState installState )
    {
        try
        {
            // Copies the install status, the error code, the download progress in bytes and the
            // package name into a nested state object.
            JSONObject state = new JSONObject();
            state.putOpt( "installErrorCode", installState.installErrorCode() );
            state.putOpt( "installStatus", installState.installStatus() );
            state.putOpt( "bytesDownloaded", installState.bytesDownloaded() );
            state.putOpt( "totalBytesToDownload", installState.totalBytesToDownload() );
            state.putOpt( "packageName", installState.packageName() );
            
            JSONObject event = new JSONObject();
            event.putOpt( "state", state );
            event.putOpt( "identifier", identifier );
            
            return event.toString();
        }
        catch (Exception e)
        {
            
        }
        // Any failure, including a null installState, yields an empty object.
        return "{}";
    }
    
}
