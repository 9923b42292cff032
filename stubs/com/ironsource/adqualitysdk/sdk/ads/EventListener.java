// Stand-in for the AdQuality SDK's EventListener: told of each tracked event.
package com.ironsource.adqualitysdk.sdk.ads;

import java.util.List;

interface EventListener {
    void onEvent(String path, List<Object> info);
}
