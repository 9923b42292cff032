// Stand-in for the ironSource mediation SDK's ImpressionData: an ad's info, its placement and all
// of it as one JSON object.
package com.ironsource.mediationsdk.impressionData;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;

import org.json.JSONObject;

public class ImpressionData extends AdInfo
{
    private final String _placement;


    public ImpressionData( AdInfo adInfo, String placement )
    {
        super( adInfo.getAuctionId(), adInfo.getAdUnit(), adInfo.getInstanceName() );
        _placement = placement;
    }


    public String getPlacement()
    {
        return _placement;
    }

    /**
     * Only four keys here; the SDK's version also carries revenue.
     */
    public JSONObject getAllData()
    {
        JSONObject data = new JSONObject();
        try
        {
            data.putOpt( "auctionId", getAuctionId() );
            data.putOpt( "adUnit", getAdUnit() );
            data.putOpt( "instanceName", getInstanceName() );
            data.putOpt( "placement", _placement );
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return data;
    }
}
