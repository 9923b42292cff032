// Stand-in for HMS base's Status (com.huawei.hms:base): the outcome code and message of a call.
package com.huawei.hms.support.api.client;

public class Status
{
    /**
     * The codes this stand-in fails with.
     */
    public static final int SUCCESS            = 0;
    public static final int SIGN_IN_REQUIRED   = 1;
    public static final int NOT_INITIALISED    = 2;
    public static final int NOT_FOUND          = 3;

    private final int _code;
    private final String _message;


    public Status( int code, String message )
    {
        _code = code;
        _message = message;
    }

    public int getStatusCode()
    {
        return _code;
    }

    public String getStatusMessage()
    {
        return _message;
    }
}
