// Stand-in for the AdQuality SDK's ClickHandler: handles a click that ClickHandlerTask hands it.
package com.ironsource.adqualitysdk.sdk.ads;

import org.json.JSONObject;

interface ClickHandler {
    void handle(JSONObject arguments, Object view, Object event, Object activity);
}
