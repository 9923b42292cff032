/*
 * Reads a user id from the first AIR argument and hands it to the controller's `setUserId`. The
 * controller's result is wrapped as an `FREObject`. On any exception the error goes to
 * `Errors.handleException` and null is returned.
 */
package com.elsarix.extension.ironsource.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.ironsource.IronSourceContext;
import com.elsarix.extension.ironsource.utils.Errors;

public class SetUserIdFunction implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            // The cast assumes this function is only registered on an `IronSourceContext`. Any
            // other context throws `ClassCastException`, which the catch below handles.
            IronSourceContext airContext = (IronSourceContext) context;
            String userId = args[0].getAsString();
            return FREObject.newObject( airContext.controller().setUserId( userId ) );
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }
        return null;
    }

}
