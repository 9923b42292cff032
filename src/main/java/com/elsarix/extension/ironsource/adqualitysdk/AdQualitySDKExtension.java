/*
 * FREExtension entry point that builds a new AdQualitySDKContext on each createContext, stores it
 * in AdQualitySDK.context, and clears that field on dispose.
 */
package com.elsarix.extension.ironsource.adqualitysdk;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AdQualitySDKExtension
        implements FREExtension
{
    
    @Override
    public void initialize()
    {
    }
    
    
    @Override
    public FREContext createContext( String contextType )
    {
        AdQualitySDK.context = new AdQualitySDKContext();
        return (FREContext) AdQualitySDK.context;
    }
    
    
    @Override
    public void dispose()
    {
        AdQualitySDK.context = null;
    }
    
}
