// Stand-in for Firebase Auth's OAuthProvider: a provider to sign in with in a browser, its scopes
// and custom parameters.
package com.google.firebase.auth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Scopes are kept but never used, and of the custom parameters only login_hint is read, by
 * FirebaseAuth's sign-in without a browser.
 */
public class OAuthProvider
{
    final String              providerId;
    final List<String>        scopes     = new ArrayList<String>();
    final Map<String, String> parameters = new HashMap<String, String>();


    private OAuthProvider( String providerId )
    {
        this.providerId = providerId;
    }


    public static Builder newBuilder( String providerId )
    {
        return new Builder( new OAuthProvider( providerId ) );
    }


    public String getProviderId()
    {
        return providerId;
    }


    public static class Builder
    {
        private final OAuthProvider _provider;

        private Builder( OAuthProvider provider )
        {
            _provider = provider;
        }

        public Builder setScopes( List<String> scopes )
        {
            _provider.scopes.clear();
            _provider.scopes.addAll( scopes );
            return this;
        }

        public Builder addCustomParameter( String key, String value )
        {
            _provider.parameters.put( key, value );
            return this;
        }

        public OAuthProvider build()
        {
            return _provider;
        }
    }
}
