/*
 * Prints an exception's stack trace. When a context is given, it also sends the exception to
 * ActionScript as an asynchronous status event, with code extension:error and the exception
 * message as level.
 */
package com.elsarix.extension.ironsource.chartboost.utils;

import com.adobe.fre.FREContext;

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
                        try { msg = ex.getMessage(); }
                        catch (Throwable e) {}
                    }

                    context.dispatchStatusEventAsync("extension:error", msg);
                }
            }
        }
        catch (Exception e) {
            // A failure while dispatching is not rethrown; the original stack trace is just
            // printed a second time.
            ex.printStackTrace();
        }

    }
}
