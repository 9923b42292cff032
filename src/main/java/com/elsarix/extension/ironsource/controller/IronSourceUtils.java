/*
 * Static helpers that turn IronSource mediation SDK objects (errors, ad info, impression data,
 * placements) into JSONObjects, with one key per getter. Each helper builds a new object, fills it
 * inside a try and returns it even when an Exception occurs. Keys added before the exception stay,
 * the rest are missing, and the stack trace is printed.
 */
package com.elsarix.extension.ironsource.controller;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;

import org.json.JSONObject;

public class IronSourceUtils {

    public static final String TAG = "IronSourceUtils";


    /**
     * A null error makes the first getter throw a NullPointerException, which the catch absorbs,
     * so an empty object is returned.
     */
    public static JSONObject errorToObject(IronSourceError error){
        JSONObject errorJson = new JSONObject();
        try {
            // putOpt skips a key whose value is null, so a missing message leaves the key out
            // rather than storing JSON null.
            errorJson.putOpt("errorCode", error.getErrorCode());
            errorJson.putOpt("message", error.getErrorMessage());
        }catch (Exception e){
            e.printStackTrace();
        }
        return errorJson;
    }

    public static JSONObject adInfoToObject(AdInfo info) {
        JSONObject infoJson = new JSONObject();
        try {
            // Keys follow the SDK getter names. With putOpt, any getter that returns null simply
            // omits its key, so every field here is optional to a reader.
            infoJson.putOpt("auctionId", info.getAuctionId());
            infoJson.putOpt("adUnit", info.getAdUnit());
            infoJson.putOpt("country", info.getCountry());
            infoJson.putOpt("ab", info.getAb());
            infoJson.putOpt("segmentName", info.getSegmentName());
            infoJson.putOpt("adNetwork", info.getAdNetwork());
            infoJson.putOpt("instanceName", info.getInstanceName());
            infoJson.putOpt("instanceId", info.getInstanceId());
            infoJson.putOpt("precision", info.getPrecision());
            infoJson.putOpt("encryptedCPM", info.getEncryptedCPM());
            infoJson.putOpt("lifetimeRevenue", info.getLifetimeRevenue());
            infoJson.putOpt("revenue", info.getRevenue());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infoJson;
    }

    public static JSONObject dataToObject(ImpressionData data) {
        JSONObject infoJson = new JSONObject();
        try {
            // This carries the same fields as adInfoToObject plus placement and allData, and the
            // shared keys use the same names as in adInfoToObject.
            infoJson.putOpt("auctionId", data.getAuctionId());
            infoJson.putOpt("adUnit", data.getAdUnit());
            infoJson.putOpt("country", data.getCountry());
            infoJson.putOpt("ab", data.getAb());
            infoJson.putOpt("segmentName", data.getSegmentName());
            infoJson.putOpt("placement", data.getPlacement());
            infoJson.putOpt("adNetwork", data.getAdNetwork());
            infoJson.putOpt("instanceName", data.getInstanceName());
            infoJson.putOpt("instanceId", data.getInstanceId());
            infoJson.putOpt("precision", data.getPrecision());
            infoJson.putOpt("encryptedCPM", data.getEncryptedCPM());
            infoJson.putOpt("lifetimeRevenue", data.getLifetimeRevenue());
            infoJson.putOpt("revenue", data.getRevenue());
            infoJson.putOpt("allData", data.getAllData());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return infoJson;
    }

    public static JSONObject placementToObject(Placement placement) {
        JSONObject placementJson = new JSONObject();
        try {
            // A null placement makes the first getter throw inside the try, so an empty JSONObject
            // comes back instead of an exception.
            placementJson.putOpt("placementId", placement.getPlacementId());
            placementJson.putOpt("placementName", placement.getPlacementName());
            placementJson.putOpt("rewardName", placement.getRewardName());
            placementJson.putOpt("rewardAmount", placement.getRewardAmount());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return placementJson;
    }

}
