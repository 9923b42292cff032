// Stand-in for the AdQuality SDK's AdResponse: the ad an id and its parameters ask for. It is made from
// the request itself, so its info carries no error code.
package com.ironsource.adqualitysdk.sdk.ads;

import org.json.JSONObject;

public final class AdResponse {

    final String id;
    final JSONObject params;

    AdResponse(String id, JSONObject params) {
        this.id = id;
        this.params = params;
    }

    AdResponse getInfo() {
        return this;
    }

    int getCode() {
        return 0;
    }

}
