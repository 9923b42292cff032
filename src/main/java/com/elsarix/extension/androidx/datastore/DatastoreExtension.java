/*
 * Runtime entry point: each createContext call, whatever its type, builds a new DatastoreContext,
 * stores it in the static field and returns it; dispose clears that field.
 */
package com.elsarix.extension.androidx.datastore;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class DatastoreExtension
        implements FREExtension
{
    /**
     * Set by createContext and cleared on dispose.
     */
    public static DatastoreContext context;
    
    
    @Override
    public void initialize()
    {
    }
    
    
    @Override
    public FREContext createContext( String contextType )
    {
        context = new DatastoreContext();
        return context;
    }
    
    
    @Override
    public void dispose()
    {
        context = null;
    }
    
}
