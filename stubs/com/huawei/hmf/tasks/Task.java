// Stand-in for Huawei's hmf Task (com.huawei.hmf:tasks): the work runs on the main looper, then each listener hears its outcome there.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class Task<TResult>
{
    private final Handler _main = new Handler( Looper.getMainLooper() );
    private final List<Runnable> _waiting = new ArrayList<Runnable>();

    private boolean _complete = false;
    private TResult _result;
    private Exception _exception;


    /**
     * Stand-in side: the clients hand in the work whose result or exception completes the task.
     */
    public Task( Callable<TResult> work )
    {
        _main.post( () -> {
            try
            {
                _result = work.call();
            }
            catch (Exception e)
            {
                _exception = e;
            }
            _complete = true;
            for (Runnable listener : _waiting)
            {
                listener.run();
            }
            _waiting.clear();
        } );
    }


    public Task<TResult> addOnSuccessListener( OnSuccessListener<TResult> listener )
    {
        return whenComplete( () -> {
            if (_exception == null) listener.onSuccess( _result );
        } );
    }

    public Task<TResult> addOnFailureListener( OnFailureListener listener )
    {
        return whenComplete( () -> {
            if (_exception != null) listener.onFailure( _exception );
        } );
    }

    public Task<TResult> addOnCompleteListener( OnCompleteListener<TResult> listener )
    {
        return whenComplete( () -> listener.onComplete( this ) );
    }

    public boolean isSuccessful()
    {
        return _complete && _exception == null;
    }


    private Task<TResult> whenComplete( Runnable listener )
    {
        if (_complete)
        {
            _main.post( listener );
        }
        else
        {
            _waiting.add( listener );
        }
        return this;
    }
}
