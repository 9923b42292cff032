package com.elsarix.extension.ironsource;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * Entry point the AIR runtime uses to create and dispose the native context; it also holds that
 * context for Errors.
 */
public class IronSourceExtension
        implements FREExtension
{
    /**
     * Set by createContext and cleared on dispose, so it is null before a context exists and after
     * disposal.
     */
    public static IronSourceContext context;
    
    /**
     * Passed as the first argument to every LogUtil call made through Logger.
     */
    public static final String  ID                  = "com.elsarix.IronSource";
    
    
    /**
     * Nothing to set up here. All work starts in createContext.
     */
    @Override
    public void initialize()
    {
    }
    
    
    @Override
    public FREContext createContext( String contextType )
    {
        // Each call replaces the static reference. An earlier context is not disposed here.
        context = new IronSourceContext();
        return context;
    }
    
    
    @Override
    public void dispose()
    {
        // Only clears the reference; the context's own dispose is not called here.
        context = null;
    }
    
}
