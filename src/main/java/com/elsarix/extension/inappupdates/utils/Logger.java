/*
 * Thin wrappers over LogUtil that tag every debug and info line with the extension ID, passing the
 * format string and arguments on unchanged.
 */
package com.elsarix.extension.inappupdates.utils;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.inappupdates.InAppUpdates;

public class Logger
{
    public static void d(String tag, String message, Object... args)
    {
        LogUtil.d(InAppUpdates.ID, tag, message, args);
    }

    public static void i(String tag, String message, Object... args)
    {
        LogUtil.i(InAppUpdates.ID, tag, message, args);
    }
}
