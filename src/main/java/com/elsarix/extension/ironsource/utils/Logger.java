/*
 * Debug logging helper that tags each call with IronSourceExtension.ID before forwarding it to
 * LogUtil.d.
 */
package com.elsarix.extension.ironsource.utils;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.ironsource.IronSourceExtension;

public class Logger
{
    public static void d(String tag, String message, Object... args)
    {
        LogUtil.d(IronSourceExtension.ID, tag, message, args);
    }
}
