// Stand-in for the AdQuality SDK's ViewQuery: finds the web views under a root view.
package com.ironsource.adqualitysdk.sdk.ads;

import android.webkit.WebView;

import java.util.List;

interface ViewQuery {
    List<WebView> query(Object rootView);
}
