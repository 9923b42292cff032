// Stand-in for Firebase Auth's PhoneAuthOptions: the number to verify and whom to tell.
package com.google.firebase.auth;

import android.app.Activity;

import java.util.concurrent.TimeUnit;

public class PhoneAuthOptions
{
    String                                               phoneNumber;
    long                                                 timeoutSeconds;
    Activity                                             activity;
    PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;


    /**
     * The auth argument is ignored, since verifyPhoneNumber uses the singleton, and it never reads
     * the timeout or activity stored here.
     */
    public static Builder newBuilder( FirebaseAuth auth )
    {
        return new Builder();
    }


    public static class Builder
    {
        private final PhoneAuthOptions _options = new PhoneAuthOptions();

        public Builder setPhoneNumber( String phoneNumber )
        {
            _options.phoneNumber = phoneNumber;
            return this;
        }

        public Builder setTimeout( Long timeout, TimeUnit unit )
        {
            _options.timeoutSeconds = unit.toSeconds( timeout );
            return this;
        }

        public Builder setActivity( Activity activity )
        {
            _options.activity = activity;
            return this;
        }

        public Builder setCallbacks( PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks )
        {
            _options.callbacks = callbacks;
            return this;
        }

        public PhoneAuthOptions build()
        {
            return _options;
        }
    }
}
