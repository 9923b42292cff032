// Stand-in for the ironSource mediation SDK's AdInfo: the auction, ad unit and placement of one ad.
// No ad network, segment or revenue stands behind the stand-in's ads, so those getters give null.
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo
{
    private final String _auctionId;
    private final String _adUnit;
    private final String _instanceName;


    public AdInfo( String auctionId, String adUnit, String instanceName )
    {
        _auctionId = auctionId;
        _adUnit = adUnit;
        _instanceName = instanceName;
    }


    public String getAuctionId()
    {
        return _auctionId;
    }

    public String getAdUnit()
    {
        return _adUnit;
    }

    public String getInstanceName()
    {
        return _instanceName;
    }

    public String getCountry()
    {
        return null;
    }

    public String getAb()
    {
        return null;
    }

    public String getSegmentName()
    {
        return null;
    }

    public String getAdNetwork()
    {
        return null;
    }

    public String getInstanceId()
    {
        return null;
    }

    public String getPrecision()
    {
        return null;
    }

    public String getEncryptedCPM()
    {
        return null;
    }

    public Double getLifetimeRevenue()
    {
        return null;
    }

    public Double getRevenue()
    {
        return null;
    }
}
