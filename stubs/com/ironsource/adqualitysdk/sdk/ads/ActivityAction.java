// Stand-in for the AdQuality SDK's ActivityAction: something to perform on an activity.
package com.ironsource.adqualitysdk.sdk.ads;

import android.app.Activity;

interface ActivityAction {
    void perform(Activity activity);

    void performDefault(Activity activity);
}
