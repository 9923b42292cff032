// Stand-in for Firebase Auth's PhoneAuthProvider: verifies a phone number by SMS (see
// FirebaseAuth) and makes the credential of a verification id and its code.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class PhoneAuthProvider
{
    public static final String PROVIDER_ID = "phone";


    public static PhoneAuthCredential getCredential( String verificationId, String smsCode )
    {
        return new PhoneAuthCredential( verificationId, smsCode );
    }


    public static void verifyPhoneNumber( PhoneAuthOptions options )
    {
        FirebaseAuth.getInstance().verifyPhoneNumber( options );
    }


    public abstract static class OnVerificationStateChangedCallbacks
    {
        public void onCodeSent( String verificationId, ForceResendingToken token )
        {
        }

        public abstract void onVerificationCompleted( PhoneAuthCredential credential );

        public abstract void onVerificationFailed( FirebaseException e );
    }


    public static class ForceResendingToken
    {
    }
}
