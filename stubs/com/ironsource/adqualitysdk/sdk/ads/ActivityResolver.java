// Stand-in for the AdQuality SDK's ActivityResolver: the activity behind a view group's context, or
// behind one of its children's (a window's decor view has a context of its own).
package com.ironsource.adqualitysdk.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

final class ActivityResolver {

    static Activity findActivity(View view) {
        for (Context context = view.getContext(); context instanceof ContextWrapper;
             context = ((ContextWrapper) context).getBaseContext()) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Activity activity = findActivity(group.getChildAt(i));
                if (activity != null) {
                    return activity;
                }
            }
        }
        return null;
    }

}
