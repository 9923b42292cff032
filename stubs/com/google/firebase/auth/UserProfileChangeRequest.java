// Stand-in for Firebase Auth's UserProfileChangeRequest: a new display name and photo, each only
// where it was set.
package com.google.firebase.auth;

import android.net.Uri;

public class UserProfileChangeRequest
{
    String  displayName;
    Uri     photoUri;
    boolean displayNameSet;
    boolean photoUriSet;


    public static class Builder
    {
        private final UserProfileChangeRequest _request = new UserProfileChangeRequest();

        public Builder setDisplayName( String displayName )
        {
            _request.displayName = displayName;
            _request.displayNameSet = true;
            return this;
        }

        public Builder setPhotoUri( Uri photoUri )
        {
            _request.photoUri = photoUri;
            _request.photoUriSet = true;
            return this;
        }

        public UserProfileChangeRequest build()
        {
            return _request;
        }
    }
}
