// Stand-in for the ironSource Ad Quality SDK's IronSourceAdQuality: it only remembers the
// application key it was initialised with.
package com.ironsource.adqualitysdk.sdk;

import android.content.Context;

public class IronSourceAdQuality
{
    private static IronSourceAdQuality _instance;

    /**
     * Host side: the key given to initialize, null before it.
     */
    public String appKey;


    public static IronSourceAdQuality getInstance()
    {
        if (_instance == null)
        {
            _instance = new IronSourceAdQuality();
        }
        return _instance;
    }


    public void initialize( Context context, String appKey )
    {
        if (context == null || appKey == null || appKey.isEmpty())
        {
            throw new IllegalArgumentException( "initialize needs a context and an app key" );
        }
        this.appKey = appKey;
    }
}
