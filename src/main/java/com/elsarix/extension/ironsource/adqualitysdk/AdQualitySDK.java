package com.elsarix.extension.ironsource.adqualitysdk;

import com.elsarix.core.utils.IExtensionContext;

/**
 * Holds only static state. context is null until an extension or the plugin sets it.
 */
public class AdQualitySDK
{
    /**
     * Set by AdQualitySDKExtension.createContext (or AdQualitySDKUnityPlugin.instance) and cleared
     * on the extension's dispose.
     */
    public static IExtensionContext context; 
    
    /**
     * Passed as the first argument to every LogUtil call made through Logger; also the name of
     * the Unity object that receives the plugin's events.
     */
    public static final String  ID                  = "com.elsarix.ironsource.AdQualitySDK"; 
    
}
