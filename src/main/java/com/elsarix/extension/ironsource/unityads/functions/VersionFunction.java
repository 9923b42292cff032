/*
 * Returns the version string reported by the context's `UnityAdsController`, not the `VERSION`
 * constant. Because `controller()` creates the controller on first use, this call can bring it
 * into being. From then on the context forwards activity events to it.
 */
package com.elsarix.extension.ironsource.unityads.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.ironsource.unityads.UnityAdsContext;
import com.elsarix.extension.ironsource.unityads.utils.Errors;

public class VersionFunction implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            UnityAdsContext airContext = (UnityAdsContext) context;
            return FREObject.newObject( airContext.controller().getVersion() );
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }
        return null;
    }

}
