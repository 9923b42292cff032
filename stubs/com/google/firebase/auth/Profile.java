// Part of the Firebase Auth stand-in: the data one provider holds on a user (a UserInfo), and the
// base of FirebaseUser.
package com.google.firebase.auth;

import android.net.Uri;

class Profile implements UserInfo
{
    final String providerId;
    String       uid;
    String       email;
    String       displayName;
    String       phoneNumber;
    Uri          photoUrl;
    boolean      emailVerified;


    Profile( String providerId, String uid )
    {
        this.providerId = providerId;
        this.uid = uid;
    }


    @Override public String getProviderId() { return providerId; }
    @Override public String getUid() { return uid; }
    @Override public boolean isEmailVerified() { return emailVerified; }
    @Override public String getDisplayName() { return displayName; }
    @Override public String getEmail() { return email; }
    @Override public String getPhoneNumber() { return phoneNumber; }
    @Override public Uri getPhotoUrl() { return photoUrl; }
}
