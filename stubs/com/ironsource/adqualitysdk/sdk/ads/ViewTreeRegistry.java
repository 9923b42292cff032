// Stand-in for the AdQuality SDK's ViewTreeRegistry: keeps its listeners and tells them of the root views
// it is handed (the SDK's own view tracking is not rebuilt).
package com.ironsource.adqualitysdk.sdk.ads;

import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class ViewTreeRegistry {

    private static final ViewTreeRegistry instance = new ViewTreeRegistry();
    private final List<ViewTreeListener> listeners = new CopyOnWriteArrayList<>();

    static ViewTreeRegistry getInstance() {
        return instance;
    }

    void addListener(ViewTreeListener listener) {
        listeners.add(listener);
    }

    void removeListener(ViewTreeListener listener) {
        listeners.remove(listener);
    }

    // Host side: a root view was attached.
    void viewAttached(View view) {
        for (ViewTreeListener listener : listeners) {
            listener.onViewAttached(view);
        }
    }

}
