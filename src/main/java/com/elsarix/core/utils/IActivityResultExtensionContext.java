/*
 * A context that, beyond the base context, starts activities for a result and lets callers
 * register and unregister listeners for results and lifecycle states.
 */
package com.elsarix.core.utils;

import android.content.Intent;

import com.elsarix.core.ActivityStateListener;

public interface IActivityResultExtensionContext extends IExtensionContext
{
    void startActivityForResult( Intent intent, int requestCode );

    void registerActivityStateListener( ActivityStateListener listener );

    void unregisterActivityStateListener( ActivityStateListener listener );
}
