// Stand-in for Firebase Realtime Database (firebase-database 21.0.0): why a write or transaction
// failed.
package com.google.firebase.database;

public class DatabaseError
{
    static final int MAX_RETRIES    = -8;
    static final int WRITE_CANCELED = -25;

    private final int    _code;
    private final String _message;


    DatabaseError( int code, String message )
    {
        _code = code;
        _message = message;
    }


    public int getCode()
    {
        return _code;
    }

    public String getMessage()
    {
        return _message;
    }
}
