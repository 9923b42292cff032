// Stand-in for Firebase Auth's TwitterAuthProvider: a credential naming the twitter.com account its
// token stands for.
package com.google.firebase.auth;

public class TwitterAuthProvider
{
    public static final String PROVIDER_ID = "twitter.com";


    public static AuthCredential getCredential( String token, String secret )
    {
        // The secret is dropped here, unlike Firebase, which sends it along with the token.
        return new AuthCredential( PROVIDER_ID, token, null );
    }
}
