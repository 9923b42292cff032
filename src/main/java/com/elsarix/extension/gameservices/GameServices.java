package com.elsarix.extension.gameservices;

import com.elsarix.core.utils.IExtensionContext;

/**
 * Static holders for the game services extension; no instances are created.
 */
public class GameServices
{
    /**
     * The context the caller hands the game service; Errors dispatches to it when set, and
     * nothing is dispatched while it is null.
     */
    public static IExtensionContext context; 
    
    /**
     * Passed as the first argument to every LogUtil call made through Logger.
     */
    public static final String  ID                  = "com.elsarix.GameServices"; 
    
}
