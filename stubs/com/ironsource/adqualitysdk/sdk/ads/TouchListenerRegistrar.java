// Stand-in for the AdQuality SDK's TouchListenerRegistrar: sets a view's touch listener.
package com.ironsource.adqualitysdk.sdk.ads;

import android.view.View;

final class TouchListenerRegistrar {

    static void register(View view, TouchDispatcher.OnTouchDispatchListener listener) {
        view.setOnTouchListener(new TouchDispatcher(listener));
    }

}
