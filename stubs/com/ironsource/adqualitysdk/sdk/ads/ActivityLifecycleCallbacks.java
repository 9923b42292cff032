// Stand-in for the AdQuality SDK's ActivityLifecycleCallbacks: the activity events a tracker receives.
package com.ironsource.adqualitysdk.sdk.ads;

import android.app.Activity;
import android.os.Bundle;

abstract class ActivityLifecycleCallbacks {

    public abstract void onActivityAttached(Activity activity);

    public abstract void onActivityCreated(Activity activity, Bundle bundle);

    public abstract void onActivityDestroyed(Activity activity);

    public abstract void onActivityDetached(Activity activity);

    public abstract void onActivityPaused(Activity activity);

    public abstract void onActivityResumed(Activity activity);

    public abstract void onActivitySaveInstanceState(Activity activity, Bundle bundle);

    public abstract void onActivityStarted(Activity activity);

    public abstract void onActivityStopped(Activity activity);

}
