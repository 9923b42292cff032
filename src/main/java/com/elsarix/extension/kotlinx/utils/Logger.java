/*
 * Forwards debug log lines to LogUtil under the Kotlinx extension ID.
 */
package com.elsarix.extension.kotlinx.utils;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.kotlinx.Kotlinx;

public class Logger
{
    public static void d(String tag, String message, Object... args)
    {
        LogUtil.d(Kotlinx.ID, tag, message, args);
    }
}
