// Stand-in for Firebase Realtime Database (firebase-database 21.0.0): writes the in-memory
// database applies to its server data when the client goes offline.
package com.google.firebase.database;

import java.util.Map;

public class OnDisconnect
{
    private final DatabaseReference _ref;


    OnDisconnect( DatabaseReference ref )
    {
        _ref = ref;
    }


    public void setValue( Object value, String priority, DatabaseReference.CompletionListener listener )
    {
        _ref.db.onDisconnect( _ref, _ref.set( value, priority ), listener );
    }

    public void updateChildren( Map<String, Object> update, DatabaseReference.CompletionListener listener )
    {
        _ref.db.onDisconnect( _ref, _ref.update( update ), listener );
    }

    public void removeValue( DatabaseReference.CompletionListener listener )
    {
        _ref.db.onDisconnect( _ref, _ref.set( null, null ), listener );
    }

    public void cancel( DatabaseReference.CompletionListener listener )
    {
        _ref.db.cancelOnDisconnect( _ref, listener );
    }
}
