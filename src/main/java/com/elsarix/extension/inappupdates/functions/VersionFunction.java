/*
 * AIR native function that returns InAppUpdates.VERSION as an FREObject; if building it throws,
 * the exception goes to Errors and the call returns null.
 */
package com.elsarix.extension.inappupdates.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.inappupdates.InAppUpdates;
import com.elsarix.extension.inappupdates.utils.Errors;

/**
 * Gets the version of the extension.
 */
public class VersionFunction
        implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            return FREObject.newObject( InAppUpdates.VERSION );
        }
        catch (Exception e)
        {
            Errors.handleException( (IExtensionContext) context, e );
        }
        return null;
    }
}
