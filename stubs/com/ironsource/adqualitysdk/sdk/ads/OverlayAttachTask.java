// Stand-in for the AdQuality SDK's OverlayAttachTask: adds the overlay over the whole view group and
// listens to the group's layout.
package com.ironsource.adqualitysdk.sdk.ads;

import android.view.View;
import android.view.ViewGroup;

final class OverlayAttachTask implements Runnable {

    private final ViewGroup group;
    private final TouchInterceptLayout overlay;
    private final View.OnLayoutChangeListener listener;

    OverlayAttachTask(ViewGroup group, TouchInterceptLayout overlay, View.OnLayoutChangeListener listener) {
        this.group = group;
        this.overlay = overlay;
        this.listener = listener;
    }

    @Override
    public final void run() {
        group.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        group.removeOnLayoutChangeListener(listener);
        group.addOnLayoutChangeListener(listener);
    }

}
