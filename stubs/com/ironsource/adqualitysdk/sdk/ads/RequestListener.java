// Stand-in for the AdQuality SDK's RequestListener: the listener of an AdRequest.
package com.ironsource.adqualitysdk.sdk.ads;

interface RequestListener {
}
