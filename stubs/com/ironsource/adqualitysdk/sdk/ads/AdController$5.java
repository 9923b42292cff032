// Stand-in for the AdQuality SDK's AdController$5: the AdController it belongs to.
package com.ironsource.adqualitysdk.sdk.ads;

final class AdController$5 {

    final AdController this$0;

    AdController$5(AdController controller) {
        this.this$0 = controller;
    }

}
