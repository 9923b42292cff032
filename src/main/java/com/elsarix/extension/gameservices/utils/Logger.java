/*
 * Sends debug messages to LogUtil under the GameServices ID, with the caller's tag, a format
 * string and its arguments.
 */
package com.elsarix.extension.gameservices.utils;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.gameservices.GameServices;

public class Logger
{
    public static void d(String tag, String message, Object... args)
    {
        LogUtil.d(GameServices.ID, tag, message, args);
    }
}
