// Stand-in for HMS base's HuaweiMobileServicesUtil (com.huawei.hms:base): keeps the application the services run in.
package com.huawei.hms.api;

import android.app.Application;

public class HuaweiMobileServicesUtil
{
    /**
     * Stand-in side: read by JosAppsClient.init, which fails while it is not set.
     */
    public static Application application;


    public static void setApplication( Application app )
    {
        application = app;
    }
}
