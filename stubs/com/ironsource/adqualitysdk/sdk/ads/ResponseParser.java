// Stand-in for the AdQuality SDK's ResponseParser: describes a response.
package com.ironsource.adqualitysdk.sdk.ads;

final class ResponseParser {

    static String format(AdResponse response) {
        return response.id + " " + response.params;
    }

}
