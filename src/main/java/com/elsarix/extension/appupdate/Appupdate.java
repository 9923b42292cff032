package com.elsarix.extension.appupdate;

import com.elsarix.core.utils.IExtensionContext;

/**
 * Shared by the extension's classes; context is null until a context or the Unity plugin sets it.
 */
public class Appupdate
{
    /**
     * Set by AppupdateExtension.createContext (or AppupdateUnityPlugin.instance) and cleared on
     * the extension's dispose.
     */
    public static IExtensionContext context; 
    
    /**
     * Passed as the first argument to every LogUtil call made through Logger.
     */
    public static final String  ID                  = "com.elsarix.Appupdate"; 
    public static final String  IMPLEMENTATION      = "Android";
    public static final String  VERSION             = "1.0"; 
    
}
