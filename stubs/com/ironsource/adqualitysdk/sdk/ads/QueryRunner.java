// Stand-in for the AdQuality SDK's QueryRunner: finds the web views under the root views it is given.
package com.ironsource.adqualitysdk.sdk.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

final class QueryRunner {

    QueryResult query(Context context, ClickTracker tracker, List<?> roots) {
        List<WebView> found = new ArrayList<>();
        for (Object root : roots) {
            collect(root, found);
        }
        return new QueryResult(found);
    }

    private static void collect(Object view, List<WebView> found) {
        if (view instanceof WebView) {
            found.add((WebView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), found);
            }
        }
    }

}
