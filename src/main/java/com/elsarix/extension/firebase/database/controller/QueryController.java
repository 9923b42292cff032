/*
 * Wraps one Firebase Query for the extension. The constructor builds a value listener and a child
 * listener that forward every callback as an event carrying the stored identifier together with
 * the snapshot or error. Callers attach or detach them with the add and remove methods, each of
 * which leaves the query untouched when none is held yet still returns true. dispose detaches both
 * listeners before dropping the query and the event sink, after which late callbacks are dropped.
 */
package com.elsarix.extension.firebase.database.controller;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.firebase.database.events.DatabaseReferenceEvent;
import com.elsarix.extension.firebase.database.utils.Logger;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

/**
 * Wraps one Query and turns its value and child callbacks into events tagged with the stored
 * identifier. DatabaseReferenceController passes no query and attaches the same listeners to its
 * reference.
 */
public class QueryController
{
    public static final String TAG = QueryController.class.getSimpleName();

    //
    //  CONTEXT
    //
    protected String            _identifier;
    /**
     * Event sink for every dispatch; dispose sets it to null, and that null is what silences later
     * callbacks.
     */
    protected IExtensionContext _extContext;

    //
    //  QUERY
    //
    private Query _query;

    //
    //  LISTENERS
    //
    protected ValueEventListener _eventListener;
    /**
     * Both listeners are protected so a subclass can attach the same instances to its own target.
     */
    protected ChildEventListener _childListener;

    //
    //  CONSTRUCTOR
    //
    public QueryController( String identifier, IExtensionContext extContext, Query query )
    {
        // The identifier is never changed after construction, so every event carries the id given
        // here.
        _identifier = identifier;
        _extContext = extContext;
        _query = query;

        // Created even without a query, as the reference variant attaches these same instances.
        _eventListener = new ValueEventListener()
        {
            @Override
            public void onDataChange( DataSnapshot snapshot )
            {
                // Each data change produces a "query:value" event with the snapshot formatted by
                // DatabaseReferenceEvent.
                dispatchSnapshot( "query:value", snapshot );
            }

            @Override
            public void onCancelled( DatabaseError error )
            {
                dispatchCancelled( error );
            }
        };

        _childListener = new ChildEventListener()
        {
            @Override
            public void onChildAdded( DataSnapshot snapshot, String previousChildName )
            {
                // The previous sibling name is not forwarded; only the event code tells the four
                // child callbacks apart.
                dispatchSnapshot( "query:childadded", snapshot );
            }

            @Override
            public void onChildChanged( DataSnapshot snapshot, String previousChildName )
            {
                dispatchSnapshot( "query:childchanged", snapshot );
            }

            @Override
            public void onChildRemoved( DataSnapshot snapshot )
            {
                dispatchSnapshot( "query:childremoved", snapshot );
            }

            @Override
            public void onChildMoved( DataSnapshot snapshot, String previousChildName )
            {
                dispatchSnapshot( "query:childmoved", snapshot );
            }

            @Override
            public void onCancelled( DatabaseError error )
            {
                // Both listeners report cancellation under the same "query:cancelled" code, so the
                // event does not say which listener was cancelled.
                dispatchCancelled( error );
            }
        };
    }

    //
    //  DISPOSE
    //
    public void dispose()
    {
        // Detaches through the overridable methods, so a reference detaches from itself.
        removeValueEventListener();
        removeChildEventListener();
        // Must follow the remove calls, which need the query to detach; nulling it first would
        // leave both listeners attached.
        _query = null;
        _extContext = null;
    }

    //
    //  API
    //
    public Query getQuery()
    {
        // Null when the controller was built without a query, or after dispose.
        return _query;
    }

    public boolean addValueEventListener()
    {
        Logger.d( TAG, "addValueEventListener()" );
        if (_query != null)
        {
            _query.addValueEventListener( _eventListener );
        }
        // True is returned even when no query is held and nothing was attached.
        return true;
    }

    public boolean removeValueEventListener()
    {
        Logger.d( TAG, "removeValueEventListener()" );
        if (_query != null)
        {
            // removeEventListener serves both listener types; the value listener is removed here
            // and the child listener in removeChildEventListener.
            _query.removeEventListener( _eventListener );
        }
        return true;
    }

    public boolean addChildEventListener()
    {
        Logger.d( TAG, "addChildEventListener()" );
        if (_query != null)
        {
            _query.addChildEventListener( _childListener );
        }
        return true;
    }

    public boolean removeChildEventListener()
    {
        Logger.d( TAG, "removeChildEventListener()" );
        if (_query != null)
        {
            _query.removeEventListener( _childListener );
        }
        return true;
    }

    //
    //  EVENTS
    //
    private void dispatchSnapshot( String code, DataSnapshot snapshot )
    {
        // Callbacks that arrive after dispose send nothing.
        if (_extContext == null) return;
        _extContext.dispatchEvent( code, DatabaseReferenceEvent.formatSnapshotForEvent( _identifier, snapshot ) );
    }

    private void dispatchCancelled( DatabaseError error )
    {
        if (_extContext == null) return;
        // The identifier, the Firebase error code and the message all go into one error event.
        _extContext.dispatchEvent( "query:cancelled",
                DatabaseReferenceEvent.formatForErrorEvent( _identifier, error.getCode(), error.getMessage() ) );
    }

}
