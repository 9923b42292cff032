/*
 * Formats a Bundle's entries as {key=value, ...} for logging, or "null" for a null bundle.
 */
package com.elsarix.core.utils;

import android.os.Bundle;

public class DebugUtil
{
    public static String bundleToString( Bundle bundle )
    {
        if (bundle == null)
        {
            return "null";
        }
        StringBuilder s = new StringBuilder( "{" );
        for (String key : bundle.keySet())
        {
            // A length above 1 means an entry already follows the brace, so a separator is due; an
            // empty bundle gives {}.
            if (s.length() > 1)
            {
                s.append( ", " );
            }
            s.append( key ).append( "=" ).append( bundle.get( key ) );
        }
        return s.append( "}" ).toString();
    }
}
