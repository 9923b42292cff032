/*
 * Native function that returns ChartboostController.getVersion() as an FREObject. The cast expects
 * a ChartboostContext, and calling controller() here creates the controller if it does not exist
 * yet. Errors go to Errors.handleException and yield null.
 */
package com.elsarix.extension.ironsource.chartboost.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.ironsource.chartboost.ChartboostContext;
import com.elsarix.extension.ironsource.chartboost.utils.Errors;

public class VersionFunction implements FREFunction
{

	/*
	 * (non-Javadoc)
	 * @see com.adobe.fre.FREFunction#call(com.adobe.fre.FREContext, com.adobe.fre.FREObject[])
	 */
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		try
		{
			return FREObject.newObject( ((ChartboostContext)context).controller().getVersion() );
		}
		catch( Exception e )
		{
			Errors.handleException( context, e );
		}
		return null;
	}
	
}
