package com.elsarix.extension.display.controller.keyboard;

import com.elsarix.core.utils.IActivityResultExtensionContext;

/**
 * The display extension's keyboard part. DisplayController creates it; nothing calls a member of
 * it yet.
 */
public class KeyboardController
{
    /**
     * The context is accepted but not stored.
     */
    public KeyboardController( IActivityResultExtensionContext context )
    {
    }
}
