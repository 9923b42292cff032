/*
 * Tags auth log lines with the extension id, forwarding debug and info calls and their format
 * arguments to the shared LogUtil.
 */
package com.elsarix.extension.firebase.auth.util;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.firebase.auth.AuthExtension;

public class Logger
{
    public static void d(String tag, String message, Object... args)
    {
        LogUtil.d(AuthExtension.ID, tag, message, args);
    }

    public static void i(String tag, String message, Object... args)
    {
        LogUtil.i(AuthExtension.ID, tag, message, args);
    }
}
