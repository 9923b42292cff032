package com.elsarix.extension.display;

import com.elsarix.core.utils.IExtensionContext;

/**
 * Shared holder for the display extension; Logger takes its log tag from ID.
 */
public class Display
{
    /**
     * Set by DisplayUnityPlugin.instance(), so it is null before the plugin exists.
     */
    public static IExtensionContext context;

    /**
     * Passed as the first argument to every LogUtil call made through Logger.
     */
    public static final String  ID                  = "com.elsarix.Display";
    public static final String  IMPLEMENTATION      = "Android";
    public static final String  VERSION             = "1.0";

}
