package com.elsarix.extension.firebase.auth;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * Entry point the AIR runtime uses to create and dispose the native context.
 */
public class AuthExtension
        implements FREExtension
{
    /**
     * Set by createContext and cleared on dispose, so it is null before a context exists and
     * after disposal.
     */
    public static AuthContext context;
    
    /**
     * Passed as the first argument to every LogUtil call made through Logger.
     */
    public static final String ID = "com.elsarix.FirebaseAuth";
    
    
    @Override
    public void initialize()
    {
    }
    
    
    @Override
    public FREContext createContext( String contextType )
    {
        // Each new context replaces the static reference used by Errors and AuthContext.
        context = new AuthContext();
        // The same object is stored and returned, so the static field and the runtime hold one
        // context.
        return context;
    }
    
    
    @Override
    public void dispose()
    {
        // After this, code reading AuthExtension.context sees that no context is active.
        context = null;
    }
    
}
