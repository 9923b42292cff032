// Stand-in for the AdQuality SDK's ClickAction: the calls a click action receives.
package com.ironsource.adqualitysdk.sdk.ads;

import android.app.Activity;
import android.view.View;

import org.json.JSONObject;

abstract class ClickAction {

    public abstract void onClick(JSONObject arguments, View view, Activity activity);

    public abstract void onTouch(JSONObject arguments, View view, Activity activity);

    public abstract void onLongClick(JSONObject arguments, View view, Activity activity);

    public abstract void onSwipe(JSONObject arguments, View view, Activity activity);

    public abstract void onScroll(JSONObject arguments, View view, Activity activity);

    public abstract void onLongClick(JSONObject arguments, View view, Object event, Activity activity);

    public abstract void onSwipe(JSONObject arguments, View view, Object event, Activity activity);

    public abstract void onScroll(JSONObject arguments, View view, Object event, Activity activity);

    public abstract void onClick(JSONObject arguments, Object view, Object activity);

    public abstract void onTouch(JSONObject arguments, Object view, Object activity);

    public abstract void onLongClick(JSONObject arguments, Object view, Object activity);

    public abstract void onSwipe(JSONObject arguments, Object view, Object activity);

    public abstract void onScroll(JSONObject arguments, Object view, Object activity);

    public abstract void onTouch(JSONObject arguments, Object view, Object event, Object activity);

    public abstract void onLongClick(JSONObject arguments, Object view, Object event, Object activity);

    public abstract void onSwipe(JSONObject arguments, Object view, Object event, Object activity);

}
