/*
 * Creates the native context for the runtime and publishes it in the static InAppUpdates.context
 * slot, clearing that slot when the extension is disposed.
 */
package com.elsarix.extension.inappupdates;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class InAppUpdatesExtension
        implements FREExtension
{
    
    @Override
    public void initialize()
    {
    }
    
    
    @Override
    public FREContext createContext( String contextType )
    {
        InAppUpdates.context = new InAppUpdatesContext();
        return (FREContext) InAppUpdates.context;
    }
    
    
    @Override
    public void dispose()
    {
        InAppUpdates.context = null;
    }
    
}
