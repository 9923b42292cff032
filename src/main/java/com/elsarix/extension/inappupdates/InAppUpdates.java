/*
 * Holds the shared extension context and the fixed identity strings that the context factory, the
 * logger and the error handler read statically.
 */
package com.elsarix.extension.inappupdates;

import com.elsarix.core.utils.IExtensionContext;

public class InAppUpdates
{
    public static IExtensionContext context; 
    
    public static final String  ID                  = "com.elsarix.InAppUpdates"; 
    public static final String  IMPLEMENTATION      = "Android";
    public static final String  VERSION             = "1.0"; 
    
}
