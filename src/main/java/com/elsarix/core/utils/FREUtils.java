/*
 * Helpers for AIR extension code: a depth-first search of an activity's view tree for AIR's render
 * view, and a conversion of an AIR array to Java strings.
 */
package com.elsarix.core.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.adobe.air.AIRWindowSurfaceView;
import com.adobe.fre.FREArray;

public class FREUtils
{
    /**
     * The view AIR renders into, or null where the activity holds none (as under Unity).
     */
    public static View getAIRWindowSurfaceView( Activity activity )
    {
        return findAIRWindowSurfaceView( activity.getWindow().getDecorView() );
    }


    public static String[] GetObjectAsArrayOfStrings( FREArray array ) throws Exception
    {
        // Sized from the array's length; the elements are then read in order by index.
        String[] strings = new String[ (int) array.getLength() ];
        for (int i = 0; i < strings.length; i++)
        {
            strings[i] = array.getObjectAt( i ).getAsString();
        }
        return strings;
    }


    private static View findAIRWindowSurfaceView( View view )
    {
        // The search is depth-first with children in index order, so the first match in that order
        // wins; it returns null when no view in the tree matches.
        if (view instanceof AIRWindowSurfaceView)
        {
            return view;
        }
        if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
            {
                View found = findAIRWindowSurfaceView( group.getChildAt( i ) );
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }
}
