// Stand-in for HMS game's JosApps (com.huawei.hms:game).
package com.huawei.hms.jos;

import android.app.Activity;

public class JosApps
{
    public static JosAppsClient getJosAppsClient( Activity activity )
    {
        return new JosAppsClient();
    }
}
