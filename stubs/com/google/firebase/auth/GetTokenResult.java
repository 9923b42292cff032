// Stand-in for Firebase Auth's GetTokenResult: a user's ID token.
package com.google.firebase.auth;

public class GetTokenResult
{
    private final String _token;


    GetTokenResult( String token )
    {
        _token = token;
    }


    public String getToken()
    {
        return _token;
    }
}
