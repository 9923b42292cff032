/*
 * Forwards debug messages to LogUtil under DatabaseExtension.ID, passing the tag and the format
 * arguments through unchanged.
 */
package com.elsarix.extension.firebase.database.utils;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.firebase.database.DatabaseExtension;

public class Logger
{
    public static void d(String tag, String message, Object... args)
    {
        LogUtil.d(DatabaseExtension.ID, tag, message, args);
    }
}
