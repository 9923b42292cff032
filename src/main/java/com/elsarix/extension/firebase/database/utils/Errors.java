/*
 * Reports exceptions caught in native functions. Each one is printed, and while DEBUG_ENABLED is
 * true its message is dispatched as an "extension:error" status event to the given context, or to
 * DatabaseExtension.context through the one-argument overload.
 */
package com.elsarix.extension.firebase.database.utils;

import com.adobe.fre.FREContext;
import com.elsarix.extension.firebase.database.DatabaseExtension;

public class Errors
{
    private static final boolean            DEBUG_ENABLED          = true;
    
    
    
    /**
     * Handles an internal extension exception
     */
    public static void handleException(FREContext context, Throwable ex)
    {
        try
        {
            ex.printStackTrace();
            if (DEBUG_ENABLED)
            {
                if (context != null)
                {
                    String msg = "unknown";
                    if (ex != null)
                    {
                        // If reading the message throws, the text stays "unknown".
                        try { msg = ex.getMessage(); }
                        catch (Throwable e) {}
                    }

                    context.dispatchStatusEventAsync("extension:error", msg);
                }
            }
        }
        catch (Exception e) {
            ex.printStackTrace();
        }

    }


    /**
     * Used where no FREContext is at hand; nothing is dispatched while DatabaseExtension.context
     * is null.
     */
    public static void handleException(Throwable ex)
    {
        handleException(DatabaseExtension.context, ex);

    }
}
