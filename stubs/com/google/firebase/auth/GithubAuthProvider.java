// Stand-in for Firebase Auth's GithubAuthProvider: a credential naming the github.com account its
// token stands for.
package com.google.firebase.auth;

public class GithubAuthProvider
{
    public static final String PROVIDER_ID = "github.com";


    public static AuthCredential getCredential( String token )
    {
        return new AuthCredential( PROVIDER_ID, token, null );
    }
}
