/*
 * Each createContext builds a new AppupdateContext and stores it in Appupdate.context, cast back
 * to FREContext for the runtime; dispose clears that shared field.
 */
package com.elsarix.extension.appupdate;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AppupdateExtension
        implements FREExtension
{
    
    @Override
    public void initialize()
    {
    }
    
    
    @Override
    public FREContext createContext( String contextType )
    {
        Appupdate.context = new AppupdateContext();
        return (FREContext) Appupdate.context;
    }
    
    
    @Override
    public void dispose()
    {
        Appupdate.context = null;
    }
    
}
