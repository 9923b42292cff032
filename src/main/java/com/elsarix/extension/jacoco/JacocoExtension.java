/*
 * AIR extension entry point for Jacoco. createContext builds a new context and keeps it in the
 * static field, and dispose clears it.
 */
package com.elsarix.extension.jacoco;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class JacocoExtension
        implements FREExtension
{
    /**
     * Set by createContext and cleared on dispose.
     */
    public static JacocoContext context;
    
    
    @Override
    public void initialize()
    {
    }
    
    
    @Override
    public FREContext createContext( String contextType )
    {
        context = new JacocoContext();
        return context;
    }
    
    
    @Override
    public void dispose()
    {
        context = null;
    }
    
}
