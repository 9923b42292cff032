// Stand-in for AppGallery Connect's AGConnectOptionsBuilder (com.huawei.agconnect:agconnect-core): the app's configuration file.
package com.huawei.agconnect;

import java.io.InputStream;

public class AGConnectOptionsBuilder
{
    InputStream input;


    public AGConnectOptionsBuilder setInputStream( InputStream input )
    {
        this.input = input;
        return this;
    }
}
