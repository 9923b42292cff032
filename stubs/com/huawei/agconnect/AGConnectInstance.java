// Stand-in for AppGallery Connect's AGConnectInstance (com.huawei.agconnect:agconnect-core): reads the app's configuration.
package com.huawei.agconnect;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;

public class AGConnectInstance
{
    private static JSONObject options;


    public static void initialize( Context context, AGConnectOptionsBuilder builder )
    {
        try (InputStream input = builder.input)
        {
            options = new JSONObject( new String( input.readAllBytes(), "UTF-8" ) );
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException( "agconnect-services.json could not be read", e );
        }
    }
}
