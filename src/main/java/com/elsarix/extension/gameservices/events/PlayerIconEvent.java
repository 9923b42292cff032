/*
 * Builds JSON strings for a player's icon result: formatForEvent pairs the player's JSON with the
 * bitmap as a Base64 PNG, and formatForError pairs it with an error message.
 */
package com.elsarix.extension.gameservices.events;

import android.graphics.Bitmap;
import android.util.Base64;

import com.elsarix.extension.gameservices.objects.Player;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

public class PlayerIconEvent
{
    public static final String TAG = "PlayerIconEvent";
    
    
    /**
     * Produces {"player":{…},"icon":…}, the icon as a Base64 PNG.
     */
    public static String formatForEvent( Player player, Bitmap icon )
    {
        try
        {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // Quality 100 has no effect on lossless PNG; NO_WRAP in the next step keeps the Base64
            // free of line breaks.
            icon.compress( Bitmap.CompressFormat.PNG, 100, png );
            
            JSONObject event = new JSONObject();
            event.putOpt( "player", player.toJSONObject() );
            event.putOpt( "icon", Base64.encodeToString( png.toByteArray(), Base64.NO_WRAP ) );
            
            return event.toString();
        }
        catch (Exception e)
        {
            
        }
        // Reached when anything above throws, including a null player or icon, so callers get "{}"
        // rather than null.
        return "{}";
    }
    
    
    /**
     * Produces {"player":{…},"error":{"message":…}}.
     */
    public static String formatForError( Player player, String message )
    {
        try
        {
            JSONObject error = new JSONObject();
            // putOpt skips a null message, which leaves the error object empty.
            error.putOpt( "message", message );
            
            JSONObject event = new JSONObject();
            event.putOpt( "player", player.toJSONObject() );
            event.putOpt( "error", error );
            
            return event.toString();
        }
        catch (Exception e)
        {
            
        }
        return "{}";
    }
    
}
