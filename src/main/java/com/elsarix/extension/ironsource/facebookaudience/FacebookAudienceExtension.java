/*
 * AIR extension entry point for Audience Network. createContext stores a new context in the static
 * field and dispose clears it. ID labels this extension's log output.
 */
package com.elsarix.extension.ironsource.facebookaudience;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class FacebookAudienceExtension
        implements FREExtension
{
    /**
     * Set by createContext and cleared on dispose.
     */
    public static FacebookAudienceContext context;
    
    /**
     * Passed as the log identifier by this package's Logger.
     */
    public static final String ID = "com.elsarix.ironsource.FacebookAudience";
    
    
    @Override
    public void initialize()
    {
    }
    
    
    @Override
    public FREContext createContext( String contextType )
    {
        context = new FacebookAudienceContext();
        return context;
    }
    
    
    @Override
    public void dispose()
    {
        context = null;
    }
    
}
