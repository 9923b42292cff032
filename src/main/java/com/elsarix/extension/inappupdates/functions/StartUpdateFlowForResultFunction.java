/*
 * AIR native function that reads an info identifier and an update type, then returns whether the
 * controller started that update flow.
 */
package com.elsarix.extension.inappupdates.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.inappupdates.InAppUpdatesContext;
import com.elsarix.extension.inappupdates.utils.Errors;

/**
 * Starts the update flow for a kept app update info: args[0] its identifier, args[1] the update type.
 */
public class StartUpdateFlowForResultFunction
        implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            // Missing arguments or values of the wrong type throw here, so the call returns null
            // after Errors rather than false.
            String identifier = args[0].getAsString();
            int updateType = args[1].getAsInt();
            return FREObject.newObject( ((InAppUpdatesContext) context).controller().startUpdateFlowForResult( identifier, updateType ) );
        }
        catch (Exception e)
        {
            Errors.handleException( (IExtensionContext) context, e );
        }
        return null;
    }
}
