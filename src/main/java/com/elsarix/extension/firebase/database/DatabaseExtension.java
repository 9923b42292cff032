package com.elsarix.extension.firebase.database;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * Entry point the AIR runtime uses to create and dispose the native context.
 */
public class DatabaseExtension
        implements FREExtension
{
    /**
     * Passed as the first argument to every LogUtil call made through Logger.
     */
    public static final String ID = "com.elsarix.Database";

    /**
     * Set by createContext and cleared on dispose; Errors and Logger use it when no context is
     * passed to them.
     */
    public static DatabaseContext context;


    /**
     * Nothing to prepare; all state is created in createContext.
     */
    @Override
    public void initialize()
    {
    }


    @Override
    public FREContext createContext( String contextType )
    {
        // Each new context replaces the static reference, so the static helpers always use the
        // newest one.
        context = new DatabaseContext();
        return context;
    }


    @Override
    public void dispose()
    {
        // Once cleared, the static helpers have no context to dispatch through.
        context = null;
    }

}
