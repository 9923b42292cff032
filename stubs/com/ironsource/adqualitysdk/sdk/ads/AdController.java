// Stand-in for the AdQuality SDK's AdController: only what PendingRunnables and ResponseCallback reach
// (its pending runnables and its loader). The SDK's ad requests are not rebuilt.
package com.ironsource.adqualitysdk.sdk.ads;

import java.util.ArrayList;
import java.util.List;

final class AdController {

    private final List<Runnable> pending = new ArrayList<>();
    private final AdLoader loader;

    AdController(AdLoader loader) {
        this.loader = loader;
    }

    static List<Runnable> access$34400(AdController controller) {
        return controller.pending;
    }

    static AdLoader access$30800(AdController controller) {
        return controller.loader;
    }

    // An ad request goes to the SDK's servers, which this stand-in does not have.
    static void access$32400(AdController controller, AdRequest request, RequestListener listener) {
    }

}
