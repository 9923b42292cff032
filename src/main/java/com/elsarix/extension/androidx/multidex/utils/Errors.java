/*
 * Prints an exception's stack trace and, while DEBUG_ENABLED is true and a context is present,
 * dispatches its message as an "extension:error" event.
 */
package com.elsarix.extension.androidx.multidex.utils;

import com.elsarix.core.utils.IExtensionContext;

public class Errors
{
    private static final boolean            DEBUG_ENABLED          = true;
    
    
    
    /**
     * Handles an internal extension exception
     */
    public static void handleException(IExtensionContext context, Throwable ex)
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
                        // If getMessage throws, the event data keeps "unknown".
                        try { msg = ex.getMessage(); }
                        catch (Throwable e) {}
                    }

                    context.dispatchEvent("extension:error", msg);
                }
            }
        }
        catch (Exception e) {
            // A failure while dispatching is swallowed after printing the trace once more.
            ex.printStackTrace();
        }

    }
}
