// Stand-in for the AdQuality SDK's ActivityFilter: an activity gets a touch overlay, unless its window
// floats (a dialog), where its views get touch listeners instead.
package com.ironsource.adqualitysdk.sdk.ads;

import android.app.Activity;

final class ActivityFilter {

    private static final ActivityFilter instance = new ActivityFilter();

    static ActivityFilter getInstance() {
        return instance;
    }

    boolean usesOverlay(Activity activity) {
        return activity != null && !activity.getWindow().isFloating();
    }

    boolean usesTouchListeners(Activity activity) {
        return activity != null;
    }

}
