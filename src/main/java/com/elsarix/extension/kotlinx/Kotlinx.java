package com.elsarix.extension.kotlinx;

import com.elsarix.core.utils.IExtensionContext;

public class Kotlinx
{
    /**
     * Set by KotlinxExtension.createContext (or KotlinxUnityPlugin.instance) and cleared on
     * the extension's dispose.
     */
    public static IExtensionContext context; 
    
    /**
     * Passed as the first argument to every LogUtil call made through Logger.
     */
    public static final String  ID                  = "com.elsarix.kotlinx"; 
    public static final String  IMPLEMENTATION      = "Android";
    /**
     * VersionFunction returns its own "1.0" literal, so changing this alone does not change what
     * AIR receives.
     */
    public static final String  VERSION             = "1.0"; 
    
}
