// Stand-in for HMS base's ApiException (com.huawei.hms:base): a failed call with its Status.
package com.huawei.hms.common;

import com.huawei.hms.support.api.client.Status;

public class ApiException extends Exception
{
    private final Status _status;


    public ApiException( Status status )
    {
        super( status.getStatusMessage() );
        _status = status;
    }

    public int getStatusCode()
    {
        return _status.getStatusCode();
    }
}
