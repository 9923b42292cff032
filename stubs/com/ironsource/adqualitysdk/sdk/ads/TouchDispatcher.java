// Stand-in for the AdQuality SDK's TouchDispatcher: a view's touch listener that hands each touch on.
package com.ironsource.adqualitysdk.sdk.ads;

import android.view.MotionEvent;
import android.view.View;

final class TouchDispatcher implements View.OnTouchListener {

    interface OnTouchDispatchListener {
        boolean onTouch(TouchDispatcher dispatcher, View view, MotionEvent event);
    }

    private final OnTouchDispatchListener listener;

    TouchDispatcher(OnTouchDispatchListener listener) {
        this.listener = listener;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return listener.onTouch(this, view, event);
    }

}
