package com.elsarix.core.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elsarix.core.utils.IActivityResultHandler;

/**
 * Starts the intent a Unity plugin hands it for a result, gives that result to the handler and
 * finishes.
 */
public class DispatchActivity extends Activity
{
    public static final String EXTRA_REQUEST_CODE = "extraRequestCode";

    /**
     * Set by the plugin that starts this activity; the last one set receives the result.
     */
    public static IActivityResultHandler resultHandler = null;


    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Only on first creation. A recreated activity does not start the inner intent again.
        if (savedInstanceState == null)
        {
            // EXTRA_INTENT must hold the intent to start; without it, null is passed on.
            Intent intent = getIntent().getParcelableExtra( Intent.EXTRA_INTENT );
            // The request code defaults to 0 when EXTRA_REQUEST_CODE is absent.
            startActivityForResult( intent, getIntent().getIntExtra( EXTRA_REQUEST_CODE, 0 ) );
        }
    }


    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );
        // With no handler set, the result is dropped but the activity still finishes.
        if (resultHandler != null)
        {
            resultHandler.onActivityResult( requestCode, resultCode, data );
        }
        // Finishes on every result, so it lives for one request.
        finish();
    }
}
