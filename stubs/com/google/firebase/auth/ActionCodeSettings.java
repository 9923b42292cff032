// Stand-in for Firebase Auth's ActionCodeSettings: where an emailed link leads and which apps open
// it.
package com.google.firebase.auth;

/**
 * Unlike Firebase's class, only the URL and the in-app flag can be read back, and build returns
 * the builder's own object rather than a new one.
 */
public class ActionCodeSettings
{
    private String  _url;
    private boolean _handleCodeInApp;
    private String  _androidPackageName;
    private boolean _androidInstallApp;
    private String  _androidMinimumVersion;
    private String  _iOSBundle;


    public static Builder newBuilder()
    {
        return new Builder();
    }


    public String getUrl()
    {
        return _url;
    }

    public boolean canHandleCodeInApp()
    {
        return _handleCodeInApp;
    }


    public static class Builder
    {
        private final ActionCodeSettings _settings = new ActionCodeSettings();

        public Builder setUrl( String url )
        {
            _settings._url = url;
            return this;
        }

        public Builder setHandleCodeInApp( boolean status )
        {
            _settings._handleCodeInApp = status;
            return this;
        }

        public Builder setAndroidPackageName( String packageName, boolean installIfNotAvailable, String minimumVersion )
        {
            _settings._androidPackageName = packageName;
            _settings._androidInstallApp = installIfNotAvailable;
            _settings._androidMinimumVersion = minimumVersion;
            return this;
        }

        public Builder setIOSBundleId( String iOSBundleId )
        {
            _settings._iOSBundle = iOSBundleId;
            return this;
        }

        public ActionCodeSettings build()
        {
            return _settings;
        }
    }
}
