// Stand-in for the Adobe AIR runtime's FREContext (FlashRuntimeExtensions.jar).
package com.adobe.fre;

import android.app.Activity;

import com.adobe.air.AndroidActivityWrapper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class FREContext
{
    /**
     * Host side: every status event this context handed to the AIR side, as { code, level }.
     */
    public final List<String[]> events = new CopyOnWriteArrayList<String[]>();


    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();


    public Activity getActivity()
    {
        return AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity();
    }


    /**
     * Only records and prints, unlike AIR, which queues a StatusEvent for ActionScript.
     */
    public void dispatchStatusEventAsync( String code, String level )
    {
        events.add( new String[] { code, level } );
        System.out.println( "event " + code + " " + level );
    }
}
