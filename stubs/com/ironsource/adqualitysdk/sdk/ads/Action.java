// Stand-in for the AdQuality SDK's Action: something to perform.
package com.ironsource.adqualitysdk.sdk.ads;

interface Action {
    void perform();
}
