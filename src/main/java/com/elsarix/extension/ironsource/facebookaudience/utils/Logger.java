/*
 * Debug logging helper that forwards each call to LogUtil.d, tagged with
 * FacebookAudienceExtension.ID.
 */
package com.elsarix.extension.ironsource.facebookaudience.utils;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.ironsource.facebookaudience.FacebookAudienceExtension;

public class Logger
{
    public static void d(String tag, String message, Object... args)
    {
        LogUtil.d(FacebookAudienceExtension.ID, tag, message, args);
    }
}
