// Stand-in for the Adobe AIR runtime's FREFunction (FlashRuntimeExtensions.jar).
package com.adobe.fre;

public interface FREFunction
{
    FREObject call( FREContext context, FREObject[] args );
}
