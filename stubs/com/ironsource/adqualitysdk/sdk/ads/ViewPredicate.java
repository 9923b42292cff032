// Stand-in for the AdQuality SDK's ViewPredicate: a test on a view.
package com.ironsource.adqualitysdk.sdk.ads;

import android.view.View;

interface ViewPredicate {
    boolean test(View view);
}
