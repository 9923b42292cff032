/*
 * AIR extension entry point that stores each new context in Kotlinx.context, so other code can
 * reach it statically, and clears that field on dispose.
 */
package com.elsarix.extension.kotlinx;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class KotlinxExtension
        implements FREExtension
{
    
    @Override
    public void initialize()
    {
    }
    
    
    @Override
    public FREContext createContext( String contextType )
    {
        Kotlinx.context = new KotlinxContext();
        return (FREContext) Kotlinx.context;
    }
    
    
    @Override
    public void dispose()
    {
        Kotlinx.context = null;
    }
    
}
