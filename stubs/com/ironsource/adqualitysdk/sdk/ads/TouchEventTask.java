// Stand-in for the AdQuality SDK's TouchEventTask: keeps a touch as the manager's layout state.
package com.ironsource.adqualitysdk.sdk.ads;

import android.view.MotionEvent;

final class TouchEventTask implements Runnable {

    private final TouchOverlayManager manager;
    private final MotionEvent event;

    TouchEventTask(TouchOverlayManager manager, MotionEvent event) {
        this.manager = manager;
        this.event = event;
    }

    @Override
    public final void run() {
        manager.setLayoutState(new LayoutSnapshot((int) event.getX(), (int) event.getY(),
                event.getDownTime(), event.getEventTime()));
        event.recycle();
    }

}
