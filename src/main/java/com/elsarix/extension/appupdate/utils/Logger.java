/*
 * Tags debug and info lines with Appupdate.ID through LogUtil, which applies String.format only
 * when arguments are passed.
 */
package com.elsarix.extension.appupdate.utils;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.appupdate.Appupdate;

public class Logger
{
    public static void d(String tag, String message, Object... args)
    {
        LogUtil.d(Appupdate.ID, tag, message, args);
    }

    public static void i(String tag, String message, Object... args)
    {
        LogUtil.i(Appupdate.ID, tag, message, args);
    }
}
