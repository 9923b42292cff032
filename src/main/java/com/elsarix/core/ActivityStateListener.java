package com.elsarix.core;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Receives the activity's results and lifecycle states from a context; each method does nothing
 * unless a subclass overrides it.
 */
public class ActivityStateListener
{
    public ActivityStateListener()
    {
    }


    /**
     * A context hands every result to every registered listener, so overrides check requestCode.
     */
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
    }

    public void onStart()
    {
    }

    public void onRestart()
    {
    }

    public void onResume()
    {
    }

    public void onPause()
    {
    }

    public void onStop()
    {
    }

    public void onDestroy()
    {
    }

    public void onConfigurationChanged( Configuration config )
    {
    }
}
