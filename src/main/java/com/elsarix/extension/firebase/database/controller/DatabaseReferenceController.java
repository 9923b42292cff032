/*
 * Wraps one database reference for a host extension and reports each operation's outcome as a
 * named event carrying the controller's identifier. Writes, removal and single reads return at
 * once; their result arrives later through an SDK callback that dispatches a
 * "dbref:<operation>:complete" or ":error" event. Persistent value and child listeners reuse the
 * listener objects inherited from QueryController, so each add pairs with the matching remove.
 * Transactions are kept by their own UUID so that the caller can hand a result back with
 * resultForTransaction. onDisconnect operations only queue server-side actions and report nothing.
 */
package com.elsarix.extension.firebase.database.controller;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.firebase.database.events.DatabaseReferenceEvent;
import com.elsarix.extension.firebase.database.utils.Logger;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DatabaseReferenceController
        extends QueryController
{
    public static final String TAG = DatabaseReferenceController.class.getSimpleName();

    //
    //  REFERENCE
    //
    private DatabaseReference _reference;

    //
    //  CONSTRUCTOR
    //
    public DatabaseReferenceController( String identifier, IExtensionContext extContext, DatabaseReference ref )
    {
        // The base class gets no query; every listener and operation in this class targets
        // _reference instead.
        super( identifier, extContext, null );
        _reference = ref;
        // The field's null initializer runs after super() returns, so this assignment is what
        // leaves the map usable.
        _transactions = new HashMap<>();
    }

    //
    //  DISPOSE
    //
    public void dispose()
    {
        // Base disposal runs first, then the reference and pending transactions are dropped;
        // methods that use _reference or _transactions without a null check must not be called
        // afterwards.
        super.dispose();

        _reference = null;

        _transactions.clear();
        _transactions = null;
    }


    //
    //  API
    //
    public DatabaseReference getReference()
    {
        return _reference;
    }

    public String getKey()
    {
        if (_reference != null)
        {
            return _reference.getKey();
        }
        // A disposed controller gives ""; the root reference's null key passes through unchanged.
        return "";
    }

    //
    //
    // FUNCTIONS
    //
    //
    public boolean setValue( Object value, String priority )
    {
        Logger.d( TAG, "setValue( )" );
        // The returned true only means the write was handed to the SDK; success or failure arrives
        // later as an event, and it is dropped when no context is set.
        _reference.setValue( value, priority, new DatabaseReference.CompletionListener()
        {
            @Override
            public void onComplete( DatabaseError databaseError, DatabaseReference databaseReference )
            {
                if (_extContext == null) return;
                if (databaseError == null)
                {
                    _extContext.dispatchEvent( "dbref:setvalue:complete",
                            DatabaseReferenceEvent.formatForEvent( _identifier ) );
                }
                else
                {
                    _extContext.dispatchEvent( "dbref:setvalue:error",
                            DatabaseReferenceEvent.formatForErrorEvent( _identifier, databaseError.getCode(), databaseError.getMessage() ) );
                }
            }
        } );
        return true;
    }

    public boolean updateChildren( Map<String, Object> values )
    {
        // A null map is logged as size 0, then rejected with false and no event.
        Logger.d( TAG, "updateChildren( [%d] )", values == null ? 0 : values.size() );
        if (values == null) return false;
        try
        {
            _reference.updateChildren( values, ( error, reference ) ->
            {
                if (_extContext == null) return;
                if (error == null)
                {
                    _extContext.dispatchEvent( "dbref:updatechildren:complete",
                            DatabaseReferenceEvent.formatForEvent( _identifier ) );
                }
                else
                {
                    _extContext.dispatchEvent( "dbref:updatechildren:error",
                            DatabaseReferenceEvent.formatForErrorEvent( _identifier, error.getCode(), error.getMessage() ) );
                }
            } );
            return true;
        }
        catch (Exception e)
        {
            // A synchronous failure is reported with the same error event name as the callback
            // path, using code 0, so listeners handle both paths the same way.
            _extContext.dispatchEvent( "dbref:updatechildren:error",
                    DatabaseReferenceEvent.formatForErrorEvent( _identifier, 0, e.getMessage() ) );
        }
        return false;
    }

    public boolean removeValue()
    {
        Logger.d( TAG, "removeValue()" );
        // Like setValue, the immediate true says nothing about the outcome, which comes only as
        // the removevalue event.
        _reference.removeValue( new DatabaseReference.CompletionListener()
        {
            @Override
            public void onComplete( DatabaseError databaseError, DatabaseReference databaseReference )
            {
                if (_extContext == null) return;
                if (databaseError == null)
                {
                    _extContext.dispatchEvent( "dbref:removevalue:complete",
                            DatabaseReferenceEvent.formatForEvent( _identifier ) );
                }
                else
                {
                    _extContext.dispatchEvent( "dbref:removevalue:error",
                            DatabaseReferenceEvent.formatForErrorEvent( _identifier, databaseError.getCode(), databaseError.getMessage() ) );
                }
            }
        } );
        return true;
    }

    //
    //  Get
    //
    public boolean once()
    {
        Logger.d( TAG, "once()" );
        // The SDK calls this listener for the first result only, then detaches it, so each call
        // yields exactly one complete or error event.
        _reference.addListenerForSingleValueEvent( new ValueEventListener()
        {
            @Override
            public void onDataChange( DataSnapshot snapshot )
            {
                Logger.d( TAG, "once():onDataChange: " );
                _extContext.dispatchEvent( "dbref:once:complete",
                        DatabaseReferenceEvent.formatSnapshotForEvent( _identifier, snapshot ) );
            }

            @Override
            public void onCancelled( DatabaseError error )
            {
                Logger.d( TAG, "once():onCancelled: " );
                _extContext.dispatchEvent( "dbref:once:error",
                        DatabaseReferenceEvent.formatForErrorEvent( _identifier, error.getCode(), error.getMessage() ) );
            }
        } );
        return true;
    }


    public boolean addValueEventListener()
    {
        Logger.d( TAG, "addValueEventListener()" );
        if (_reference != null)
        {
            // The shared inherited listener lets removeValueEventListener detach exactly what this
            // attached; on a disposed controller both do nothing but still return true.
            _reference.addValueEventListener( _eventListener );
        }
        return true;
    }

    public boolean removeValueEventListener()
    {
        Logger.d( TAG, "removeValueEventListener()" );
        if (_reference != null)
        {
            _reference.removeEventListener( _eventListener );
        }
        return true;
    }

    public boolean addChildEventListener()
    {
        Logger.d( TAG, "addChildEventListener()" );
        if (_reference != null)
        {
            // Uses the inherited child listener, matching the removal in removeChildEventListener.
            _reference.addChildEventListener( _childListener );
        }
        return true;
    }

    public boolean removeChildEventListener()
    {
        Logger.d( TAG, "removeChildEventListener()" );
        if (_reference != null)
        {
            _reference.removeEventListener( _childListener );
        }
        return true;
    }


    //-----------------------------------------------------------
    //
    // START: Transactions
    //
    //-----------------------------------------------------------

    private Map<String, TransactionController> _transactions = null;

    public String runTransaction( boolean fireLocalEvents )
    {
        Logger.d( TAG, "runTransaction( %b )", fireLocalEvents );

        // The transaction gets its own UUID, separate from the reference identifier; the
        // TransactionController receives both.
        String                transactionId    = UUID.randomUUID().toString();
        TransactionController transactionTask  = new TransactionController( _identifier, transactionId, _extContext );
        // The task is registered before the SDK starts the transaction so that a result sent back
        // under this id can be routed to it.
        _transactions.put( transactionId, transactionTask );
        _reference.runTransaction( transactionTask, fireLocalEvents );
        return transactionId;
    }

    public void resultForTransaction( String transactionId, String data, TransactionResult result )
    {
        Logger.d( TAG, "resultForTransaction( %s )", transactionId );
        // An unknown id is only logged; no event is dispatched and nothing is returned to the
        // caller.
        TransactionController transactionTask = _transactions.get( transactionId );
        if (transactionTask != null)
        {
            transactionTask.setResultAndResume( data, result );
        }
        else
        {
            Logger.d( TAG, "Could not find transaction: %s", transactionId );
        }
    }


    //-----------------------------------------------------------
    //
    // END: Transactions
    //
    //-----------------------------------------------------------


    //
    //    OnDisconnect
    //
    public boolean onDisconnect_cancel()
    {
        Logger.d( TAG, "onDisconnect_cancel()" );

        // onDisconnect actions are queued on the server and run when this client disconnects;
        // cancel drops those queued at this location. The empty callback means the caller only
        // ever sees the immediate true.
        _reference.onDisconnect().cancel( new DatabaseReference.CompletionListener()
        {
            @Override
            public void onComplete( DatabaseError databaseError, DatabaseReference databaseReference )
            {
            }
        } );
        return true;
    }

    public boolean onDisconnect_removeValue()
    {
        Logger.d( TAG, "onDisconnect_removeValue()" );

        // Queues deletion of this location for when the client disconnects; completion is not
        // reported.
        _reference.onDisconnect().removeValue( new DatabaseReference.CompletionListener()
        {
            @Override
            public void onComplete( DatabaseError databaseError, DatabaseReference databaseReference )
            {
            }
        } );
        return true;
    }

    public boolean onDisconnect_setValue( Object value, String priority )
    {
        Logger.d( TAG, "onDisconnect_setValue( )" );
        // The value and priority are stored on the server and written only on disconnect; the
        // outcome is not reported.
        _reference.onDisconnect().setValue( value, priority, new DatabaseReference.CompletionListener()
        {
            @Override
            public void onComplete( DatabaseError databaseError, DatabaseReference databaseReference )
            {
            }
        } );
        return true;
    }

    public boolean onDisconnect_updateChildren( Map<String, Object> values )
    {
        Logger.d( TAG, "onDisconnect_updateChildren()" );
        if (values != null)
        {
            // A null map returns false without queueing anything.
            _reference.onDisconnect().updateChildren( values, new DatabaseReference.CompletionListener()
            {
                @Override
                public void onComplete( DatabaseError databaseError, DatabaseReference databaseReference )
                {
                    if (_extContext == null) return;
                }
            } );
            return true;
        }
        return false;
    }

}
