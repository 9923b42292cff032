// Stand-in for Firebase Auth's PhoneAuthCredential: a phone verification id and its SMS code.
package com.google.firebase.auth;

public class PhoneAuthCredential extends AuthCredential
{
    PhoneAuthCredential( String verificationId, String smsCode )
    {
        super( PhoneAuthProvider.PROVIDER_ID, verificationId, smsCode );
    }
}
