// Stand-in for HMS base's ResourceLoaderUtil (com.huawei.hms:base): keeps the context the HMS screens load resources from.
package com.huawei.hms.utils;

import android.content.Context;

public class ResourceLoaderUtil
{
    private static Context mContext;


    public static void setmContext( Context context )
    {
        mContext = context;
    }
}
