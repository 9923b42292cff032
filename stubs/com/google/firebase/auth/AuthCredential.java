// Stand-in for Firebase Auth's AuthCredential: what a provider vouches for. The stand-in keeps
// the sign-in method, the identity it names (an email, a phone verification id or a provider's
// token) and its proof (a password, an email link or an SMS code).
package com.google.firebase.auth;

public class AuthCredential
{
    final String method;
    final String id;
    final String proof;


    AuthCredential( String method, String id, String proof )
    {
        this.method = method;
        this.id = id;
        this.proof = proof;
    }


    public String getProvider()
    {
        return method.equals( EmailAuthProvider.EMAIL_LINK_SIGN_IN_METHOD ) ? EmailAuthProvider.PROVIDER_ID : method;
    }
}
