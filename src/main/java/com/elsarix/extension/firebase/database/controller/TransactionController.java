package com.elsarix.extension.firebase.database.controller;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.firebase.database.events.DatabaseReferenceEvent;
import com.elsarix.extension.firebase.database.utils.Logger;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;

import java.util.concurrent.CountDownLatch;

/**
 * Runs one transaction for the AIR side: each time the database asks for a new value it sends the
 * current one and waits for the answer that resultForTransaction brings back.
 */
public class TransactionController
        implements Transaction.Handler
{
    /**
     * Tag for this class's log lines.
     */
    public static final String TAG = TransactionController.class.getSimpleName();

    //
    //  IDENTIFIERS AND CONTEXT
    //
    private final String            _referenceIdentifier;
    private final String            _transactionId;
    private final IExtensionContext _extContext;

    //
    //  PENDING ANSWER
    //
    private CountDownLatch    _resume;
    private TransactionResult _result;

    //
    //  CONSTRUCTOR
    //
    public TransactionController( String referenceIdentifier, String transactionId, IExtensionContext extContext )
    {
        _referenceIdentifier = referenceIdentifier;
        _transactionId = transactionId;
        _extContext = extContext;
    }

    /**
     * Hands the AIR side's answer to the waiting doTransaction; an answer when none is awaited is
     * dropped.
     */
    public synchronized void setResultAndResume( String data, TransactionResult result )
    {
        Logger.d( TAG, "setResultAndResume( %s )", data );
        if (_resume == null) return;
        _result = result;
        _resume.countDown();
        _resume = null;
    }

    //
    //  Transaction.Handler
    //

    /**
     * Runs on the database's thread, which it blocks until the answer comes; the database may call
     * it again when the value changed meanwhile.
     */
    @Override
    public Transaction.Result doTransaction( MutableData currentData )
    {
        Logger.d( TAG, "doTransaction()" );
        // Each run needs a new latch, because a latch opens only once and the database may run the
        // handler again.
        CountDownLatch resume = new CountDownLatch( 1 );
        synchronized (this)
        {
            // The latch is published and the old answer cleared before the event goes out. An
            // answer that arrives right after dispatch then finds the latch and is not dropped.
            _resume = resume;
            _result = null;
        }
        _extContext.dispatchEvent( "dbref:transaction:update",
                DatabaseReferenceEvent.formatTransactionForEvent( _referenceIdentifier, _transactionId, currentData.getValue(), null, null ) );
        try
        {
            // There is no timeout. Only setResultAndResume or an interrupt releases this thread.
            resume.await();
        }
        catch (InterruptedException e)
        {
            // An interrupted wait gives up this run instead of writing.
            return Transaction.abort();
        }

        TransactionResult result;
        synchronized (this)
        {
            result = _result;
        }
        // No answer, an abort request or missing data all abort. Nothing is written in those
        // cases.
        if (result == null || result.shouldAbort || result.resultData == null)
        {
            return Transaction.abort();
        }
        currentData.setValue( result.resultData.value );
        currentData.setPriority( result.resultData.priority );
        return Transaction.success( currentData );
    }

    @Override
    public void onComplete( DatabaseError error, boolean committed, DataSnapshot currentData )
    {
        Logger.d( TAG, "onComplete( %b )", committed );
        // On success the event carries the final value and the commit flag. An error carries no
        // value and committed false.
        if (error == null)
        {
            _extContext.dispatchEvent( "dbref:transaction:complete",
                    DatabaseReferenceEvent.formatTransactionForEvent( _referenceIdentifier, _transactionId, currentData.getValue(), committed, null ) );
        }
        else
        {
            _extContext.dispatchEvent( "dbref:transaction:error",
                    DatabaseReferenceEvent.formatTransactionForEvent( _referenceIdentifier, _transactionId, null, false, error ) );
        }
    }

}
