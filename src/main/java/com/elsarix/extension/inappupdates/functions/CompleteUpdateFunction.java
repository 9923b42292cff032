/*
 * AIR native function that asks the context's controller to complete the update and returns its
 * boolean, which is true once the request is sent.
 */
package com.elsarix.extension.inappupdates.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.inappupdates.InAppUpdatesContext;
import com.elsarix.extension.inappupdates.utils.Errors;

/**
 * Completes (installs) a downloaded flexible update.
 */
public class CompleteUpdateFunction
        implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            // A context that is not an InAppUpdatesContext fails the cast and ends in Errors, so
            // the call returns null.
            return FREObject.newObject( ((InAppUpdatesContext) context).controller().completeUpdate() );
        }
        catch (Exception e)
        {
            Errors.handleException( (IExtensionContext) context, e );
        }
        return null;
    }
}
