/*
 * Sends debug lines through LogUtil under Display.ID, formatting only when arguments are given.
 */
package com.elsarix.extension.display.utils;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.display.Display;

public class Logger
{
    public static void d(String tag, String message, Object... args)
    {
        LogUtil.d(Display.ID, tag, message, args);
    }
}
