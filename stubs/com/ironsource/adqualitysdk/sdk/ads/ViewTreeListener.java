// Stand-in for the AdQuality SDK's ViewTreeListener: told of the root views ViewTreeRegistry is handed.
package com.ironsource.adqualitysdk.sdk.ads;

import android.view.View;

interface ViewTreeListener {
    void onViewAttached(View view);

    void onViewDetached(View view);
}
