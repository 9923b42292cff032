package com.elsarix.extension.application.utils;

public class Errors
{
    /**
     * Handles an internal extension exception. The application extension has no context to
     * dispatch an event to, so the exception is only printed.
     */
    public static void handleException(Throwable ex)
    {
        // A null exception is ignored rather than throwing.
        if (ex != null) ex.printStackTrace();
    }
}
