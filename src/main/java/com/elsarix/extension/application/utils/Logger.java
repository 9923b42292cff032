package com.elsarix.extension.application.utils;

import com.elsarix.core.utils.LogUtil;

public class Logger
{
    /**
     * The application extension has no holder class, so its ID stands here.
     */
    public static final String  ID                  = "com.elsarix.Application";


    /**
     * Tags every message with the extension ID so logs can be filtered per extension.
     */
    public static void d(String tag, String message, Object... args)
    {
        // The ID becomes the Android log tag, so every message from this extension shares one tag.
        LogUtil.d(ID, tag, message, args);
    }
}
