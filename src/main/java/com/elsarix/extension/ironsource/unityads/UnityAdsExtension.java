/*
 * AIR extension entry point for Unity Ads. createContext builds a new context and stores it in the
 * static field, and dispose clears that field.
 */
package com.elsarix.extension.ironsource.unityads;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class UnityAdsExtension
        implements FREExtension
{
    /**
     * Set by createContext and cleared on dispose.
     */
    public static UnityAdsContext context;
    
    
    @Override
    public void initialize()
    {
    }
    
    
    @Override
    public FREContext createContext( String contextType )
    {
        context = new UnityAdsContext();
        return context;
    }
    
    
    @Override
    public void dispose()
    {
        context = null;
    }
    
}
