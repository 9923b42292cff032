/*
 * Reports a throwable. While DEBUG_ENABLED is set it prints the stack trace, and when a context is
 * given it dispatches an extension:error event carrying the throwable's message.
 */
package com.elsarix.extension.display.utils;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.display.Display;

public class Errors
{
	final private static boolean DEBUG_ENABLED = true;



	public static void handleException(IExtensionContext context, Throwable e)
	{
		try
		{
			if (DEBUG_ENABLED) e.printStackTrace();
			if (context != null)
			{
				String msg = "unknown";
				try
				{
					if (e != null) msg = e.getMessage();
				}
				catch (Throwable e1)
				{
				}
				context.dispatchEvent( "extension:error", msg );
			}
		}
		catch (Exception e1)
		{
			if (DEBUG_ENABLED) e.printStackTrace();
		}
	}


	/**
	 * The one-argument form falls back to Display.context.
	 */
	public static void handleException(Throwable e)
	{
		handleException( Display.context, e );
	}
}
