/*
 * Carries the runtime's answer for a pending transaction back to the reference controller: it
 * reads a reference identifier, a transaction identifier and a status string, builds an optional
 * TransactionResult from the fourth argument, and passes these to resultForTransaction. Nothing is
 * returned to the caller.
 */
package com.elsarix.extension.firebase.database.functions.databasereference;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.database.DatabaseContext;
import com.elsarix.extension.firebase.database.controller.DatabaseReferenceController;
import com.elsarix.extension.firebase.database.controller.TransactionResult;
import com.elsarix.extension.firebase.database.controller.TransactionResultData;
import com.elsarix.extension.firebase.database.utils.Errors;
import com.elsarix.extension.firebase.database.utils.ObjectTypeUtils;

public class ResultForTransactionFunction 
		implements FREFunction
{
	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
			DatabaseContext c = (DatabaseContext) context;
			if (c.enabled) 
			{
				String identifier = args[0].getAsString();
				String transactionIdentifier = args[1].getAsString();
				String status = args[2].getAsString();
				TransactionResult result = null;
				
				// When the fourth argument is null the controller receives a null result along
				// with the status.
				if (args[3] != null)
				{
					result = new TransactionResult();
					result.shouldAbort = args[3].getProperty("shouldAbort").getAsBool();
					// resultDataFromFREObject catches its own errors and returns null, so a
					// malformed resultData still passes through with shouldAbort set and
					// resultData null.
					result.resultData = resultDataFromFREObject( args[3].getProperty("resultData") );
				}
				
				
				DatabaseReferenceController ctrl
						= c.controller().getReferenceByIdentifier( identifier );
				if (ctrl != null)
				{
					ctrl.resultForTransaction( transactionIdentifier, status, result );
				}
			}	
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}
		return null;		
	}
	
	
	/**
	 * Creates a TransactionResultData object from an FREObject
	 */
	private TransactionResultData resultDataFromFREObject( FREObject resultData )
	{
		try 
		{
			TransactionResultData trd = new TransactionResultData();
			// A missing priority property maps to a null priority rather than an exception.
			trd.priority = resultData.getProperty("priority") == null ? null : resultData.getProperty("priority").getAsString();
			trd.value = ObjectTypeUtils.valueFromValueWithProperties( resultData.getProperty("valueWithProperties") );
			return trd;
		}
		catch (Exception e) 
		{
			Errors.handleException( e );
		}
		return null;
	}
	
	
}
