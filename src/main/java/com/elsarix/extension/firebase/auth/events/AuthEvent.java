/*
 * Builds the JSON strings sent as event data for auth outcomes: one for a single key/value result
 * and one for an error, each falling back to an empty object when building fails.
 */
package com.elsarix.extension.firebase.auth.events;

import com.google.firebase.auth.FirebaseAuthException;

import org.json.JSONObject;

public class AuthEvent
{
    public static final String TAG = "AuthEvent";
    
    
    /**
     * Produces {key: value}; putOpt skips a null value, leaving "{}".
     */
    public static String formatForEvent( String key, Object value )
    {
        try
        {
            JSONObject event = new JSONObject();
            event.putOpt( key, value );
            
            return event.toString();
        }
        catch (Exception e)
        {
            
        }
        // Reached only when building or serializing throws, since the catch block swallows the
        // exception without reporting it.
        return "{}";
    }
    
    
    /**
     * Produces {"error":{"message":…,"code":…}}; the code is Firebase's error code, omitted for
     * other exceptions.
     */
    public static String formatForErrorEvent( Exception exception )
    {
        try
        {
            JSONObject error = new JSONObject();
            // putOpt skips a null message, so a non-Firebase exception without a message gives
            // {"error":{}}.
            error.putOpt( "message", exception.getMessage() );
            if (exception instanceof FirebaseAuthException)
            {
                error.putOpt( "code", ((FirebaseAuthException) exception).getErrorCode() );
            }
            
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
