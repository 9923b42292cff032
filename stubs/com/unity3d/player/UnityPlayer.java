// Stand-in for Unity's com.unity3d.player.UnityPlayer (Unity's classes.jar).
package com.unity3d.player;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer
{
    public static Activity currentActivity;

    /**
     * Host side: every message sent to Unity, as { object, method, message }.
     */
    public static final List<String[]> messages = new CopyOnWriteArrayList<String[]>();


    /**
     * Only logged here; Unity delivers it.
     */
    public static void UnitySendMessage( String gameObject, String method, String message )
    {
        messages.add( new String[] { gameObject, method, message } );
        System.out.println( "unity " + gameObject + "." + method + " " + message );
    }
}
