/*
 * Debug logging helper that forwards each call to LogUtil.d, tagged with the Ad Quality SDK
 * extension identifier.
 */
package com.elsarix.extension.ironsource.adqualitysdk.utils;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.ironsource.adqualitysdk.AdQualitySDK;

public class Logger
{
    public static void d(String tag, String message, Object... args)
    {
        LogUtil.d(AdQualitySDK.ID, tag, message, args);
    }
}
