package com.elsarix.core.utils;

import android.util.Log;

public class LogUtil
{
    /**
     * The ID becomes the Android log tag and the caller's tag prefixes the text, e.g.
     * "Foo::started".
     */
    public static void d( String id, String tag, String message, Object... args )
    {
        Log.d( id, tag + "::" + format( message, args ) );
    }

    public static void i( String id, String tag, String message, Object... args )
    {
        Log.i( id, tag + "::" + format( message, args ) );
    }


    /**
     * Formats only when arguments are given; a pattern that does not fit them is logged as it is.
     */
    private static String format( String message, Object... args )
    {
        // With no arguments the message is not parsed, so a literal % in it prints unchanged.
        if (args == null || args.length == 0)
        {
            return message;
        }
        try
        {
            return String.format( message, args );
        }
        catch (Exception e)
        {
            return message;
        }
    }
}
