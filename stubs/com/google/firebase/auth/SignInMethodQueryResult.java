// Stand-in for Firebase Auth's SignInMethodQueryResult: the ways an email's account signs in.
package com.google.firebase.auth;

import java.util.List;

public class SignInMethodQueryResult
{
    private final List<String> _methods;


    SignInMethodQueryResult( List<String> methods )
    {
        _methods = methods;
    }


    public List<String> getSignInMethods()
    {
        return _methods;
    }
}
