// Stand-in for the AdQuality SDK's QueryResult: the web views a query found.
package com.ironsource.adqualitysdk.sdk.ads;

import android.webkit.WebView;

import java.util.List;

final class QueryResult {

    private final List<WebView> results;

    QueryResult(List<WebView> results) {
        this.results = results;
    }

    boolean hasResults() {
        return !results.isEmpty();
    }

    List<WebView> getResults() {
        return results;
    }

}
