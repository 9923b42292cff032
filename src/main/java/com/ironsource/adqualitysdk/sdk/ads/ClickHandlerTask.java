/*
 * Captures a ClickHandler with its JSON arguments, view, event and activity so one handle call can
 * run later as a BaseTask; run forwards the four stored values unchanged and returns nothing.
 */
package com.ironsource.adqualitysdk.sdk.ads;

import org.json.JSONObject;

final class ClickHandlerTask extends BaseTask {

    private ClickHandler handler;
    private JSONObject arguments;
    private Object view;
    private Object event;
    private Object activity;

    ClickHandlerTask(ClickHandler handler, JSONObject arguments, Object view, Object event, Object activity) {
        this.handler = handler;
        this.arguments = arguments;
        this.view = view;
        this.event = event;
        this.activity = activity;
    }

    @Override
    public final void run() {
        handler.handle(arguments, view, event, activity);
    }

}
