// Stand-in for the AdQuality SDK's AdCache: ready once the main thread has run after it is made (it
// has nothing to load), then tells its callbacks; it makes each response from its id and parameters.
package com.ironsource.adqualitysdk.sdk.ads;

import android.content.Context;
import android.os.Handler;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdCache {

    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private final Handler mainHandler;
    private boolean ready;
    private boolean shutDown;

    AdCache(Context context) {
        mainHandler = new Handler(context.getMainLooper());
        mainHandler.post(this::becomeReady);
    }

    private void becomeReady() {
        List<Callback> waiting;
        synchronized (this) {
            if (shutDown) {
                return;
            }
            ready = true;
            waiting = new ArrayList<>(callbacks);
        }
        for (Callback callback : waiting) {
            callback.onReady();
        }
    }

    synchronized boolean isReady() {
        return ready;
    }

    synchronized void addCallback(Callback callback) {
        callbacks.add(callback);
        if (ready) {
            mainHandler.post(callback::onReady);
        }
    }

    void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    AdResponse createResponse(String id, JSONObject params) {
        return new AdResponse(id, params);
    }

    synchronized void shutdown() {
        shutDown = true;
        ready = false;
        callbacks.clear();
    }

}
