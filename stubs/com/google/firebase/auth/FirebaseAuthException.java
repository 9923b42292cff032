// Stand-in for Firebase Auth's FirebaseAuthException: a failed request, with Firebase's error code.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException
{
    private final String _errorCode;


    public FirebaseAuthException( String errorCode, String message )
    {
        super( message );
        _errorCode = errorCode;
    }


    public String getErrorCode()
    {
        return _errorCode;
    }
}
