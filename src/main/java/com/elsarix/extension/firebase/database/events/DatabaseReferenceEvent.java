/*
 * Builds the JSON strings that database events carry to the AIR side, with one static formatter
 * per event shape. Each formatter fills a JSONObject with putOpt, so null fields are left out
 * rather than written. If building throws, the formatter returns the literal "{}" instead of
 * passing the exception on.
 */
package com.elsarix.extension.firebase.database.events;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;

import org.json.JSONObject;

public class DatabaseReferenceEvent
{
    public static final String TAG = "DatabaseReferenceEvent";
    
    
    /**
     * putOpt skips null values, so a null identifier leaves that key absent.
     */
    public static String formatForEvent( String identifier )
    {
        try
        {
            JSONObject event = new JSONObject();
            event.putOpt( "identifier", identifier );
            
            return event.toString();
        }
        catch (Exception e)
        {
            
        }
        // Reached only when building the event threw; the exception is dropped and the caller gets
        // an empty object.
        return "{}";
    }
    
    
    /**
     * Produces {"identifier":…,"error":{"message":…,"code":…}}. The int code is boxed and so is
     * always written, while a null message or identifier is omitted.
     */
    public static String formatForErrorEvent( String identifier, int code, String message )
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
    
    
    /**
     * Produces {"identifier":…,"snapshot":{"key":…,"value":…,"priority":…}}; the value's children
     * keep the order the snapshot gives them, and no value is a JSON null.
     */
    public static String formatSnapshotForEvent( String identifier, DataSnapshot snapshot )
    {
        try
        {
            JSONObject data = new JSONObject();
            data.putOpt( "key", snapshot.getKey() );
            // JSONObject.wrap turns the snapshot's Map and List values into JSONObject and
            // JSONArray, so they nest as JSON instead of being written as their toString text.
            data.putOpt( "value", JSONObject.wrap( snapshot.getValue() ) );
            data.putOpt( "priority", snapshot.getPriority() );
            
            JSONObject event = new JSONObject();
            event.putOpt( "identifier", identifier );
            event.putOpt( "snapshot", data );
            
            return event.toString();
        }
        catch (Exception e)
        {
            
        }
        return "{}";
    }
    
    
    /**
     * Produces {"identifier":…,"transactionId":…,"value":…,"committed":…,"error":{…}}; the value is
     * the current one while the transaction runs and the final one when it completes.
     */
    public static String formatTransactionForEvent( String identifier, String transactionId, Object value, Boolean committed, DatabaseError databaseError )
    {
        try
        {
            JSONObject event = new JSONObject();
            event.putOpt( "identifier", identifier );
            event.putOpt( "transactionId", transactionId );
            // Wrapped the same way as a snapshot value, so a map or list value nests as JSON.
            event.putOpt( "value", JSONObject.wrap( value ) );
            // committed is a Boolean, so the null that TransactionController passes while the
            // transaction is still running leaves the key out; on completion true or false is
            // written.
            event.putOpt( "committed", committed );
            // The error object is built only when a DatabaseError is given, so update and
            // successful-completion events carry no "error" key.
            if (databaseError != null)
            {
                JSONObject error = new JSONObject();
                error.putOpt( "message", databaseError.getMessage() );
                error.putOpt( "code", databaseError.getCode() );
                event.putOpt( "error", error );
            }
            
            return event.toString();
        }
        catch (Exception e)
        {
            
        }
        return "{}";
    }
    
}
