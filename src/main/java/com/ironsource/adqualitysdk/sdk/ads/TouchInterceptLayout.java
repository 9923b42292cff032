/*
 * Reports each touch that passes through this layout to its TouchOverlayManager, then returns
 * RelativeLayout's default interception result, so dispatch to its children goes on unchanged.
 */
package com.ironsource.adqualitysdk.sdk.ads;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

final class TouchInterceptLayout extends RelativeLayout {
    private TouchOverlayManager owner;

    TouchInterceptLayout(TouchOverlayManager owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        owner.dispatchTouchEvent(event);
        return super.onInterceptTouchEvent(event);
    }
}
