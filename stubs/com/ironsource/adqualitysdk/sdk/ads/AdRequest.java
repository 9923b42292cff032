// Stand-in for the AdQuality SDK's AdRequest: a request ResponseCallback hands back to AdController.
package com.ironsource.adqualitysdk.sdk.ads;

final class AdRequest {
}
