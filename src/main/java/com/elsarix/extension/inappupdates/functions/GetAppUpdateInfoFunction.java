/*
 * AIR native function that sends an update-info request through the context's controller and
 * returns at once with the controller's boolean, before any info exists.
 */
package com.elsarix.extension.inappupdates.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.inappupdates.InAppUpdatesContext;
import com.elsarix.extension.inappupdates.utils.Errors;

/**
 * Asks for the app update info; the answer arrives as an event.
 */
public class GetAppUpdateInfoFunction
        implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            // Any exception, including a failed cast, goes to Errors and the call returns null
            // instead of a boolean.
            return FREObject.newObject( ((InAppUpdatesContext) context).controller().getAppUpdateInfo() );
        }
        catch (Exception e)
        {
            Errors.handleException( (IExtensionContext) context, e );
        }
        return null;
    }
}
