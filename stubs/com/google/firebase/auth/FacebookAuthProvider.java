// Stand-in for Firebase Auth's FacebookAuthProvider: a credential naming the facebook.com account its
// token stands for.
package com.google.firebase.auth;

public class FacebookAuthProvider
{
    public static final String PROVIDER_ID = "facebook.com";


    public static AuthCredential getCredential( String accessToken )
    {
        return new AuthCredential( PROVIDER_ID, accessToken, null );
    }
}
