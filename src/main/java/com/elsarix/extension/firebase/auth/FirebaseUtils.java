/*
 * Converts between Firebase Auth objects and the shapes exchanged with ActionScript. A
 * FirebaseUser becomes a JSONObject with profile fields and one entry per linked provider. An
 * FREObject describing a credential becomes the matching AuthCredential, chosen by its providerId,
 * and an FREObject describing an OAuth provider becomes a built OAuthProvider. The static methods
 * share no state, and an optional property for which getProperty returns null is read as null.
 */
package com.elsarix.extension.firebase.auth;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREObject;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GithubAuthProvider;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.OAuthProvider;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.auth.TwitterAuthProvider;
import com.google.firebase.auth.UserInfo;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseUtils
{

    /////////////////////////////////////////////////////////////
    //  FUNCTIONS
    ///


    public static JSONObject userToJSONObject( FirebaseUser user )
            throws JSONException
    {
        // org.json's put drops a key whose value is null, so identifier, email and displayName are
        // simply absent from the JSON when the user has none.
        JSONObject jUser = new JSONObject();
        jUser.put( "identifier", user.getUid() );
        jUser.put( "email", user.getEmail() );
        jUser.put( "displayName", user.getDisplayName() );
        // photoUrl needs the null check before toString; phoneNumber is checked the same way.
        if ( user.getPhotoUrl() != null )
            jUser.put( "photoUrl", user.getPhotoUrl().toString() );
        if ( user.getPhoneNumber() != null )
            jUser.put( "phoneNumber", user.getPhoneNumber() );

        JSONArray jProviders = new JSONArray();
        // Each linked provider contributes one object; isEmailVerified is always present, and the
        // other profile fields appear only when non-null.
        for ( UserInfo provider : user.getProviderData() )
        {
            JSONObject jProvider = new JSONObject();
            jProvider.put( "providerId", provider.getProviderId() );
            jProvider.put( "identifier", provider.getUid() );
            jProvider.put( "isEmailVerified", provider.isEmailVerified() );

            if ( provider.getDisplayName() != null ) jProvider.put( "displayName", provider.getDisplayName() );
            if ( provider.getEmail() != null ) jProvider.put( "email", provider.getEmail() );
            if ( provider.getPhoneNumber() != null ) jProvider.put( "phoneNumber", provider.getPhoneNumber() );
            if ( provider.getPhotoUrl() != null ) jProvider.put( "photoUrl", provider.getPhotoUrl().toString() );

            jProviders.put( jProvider );
        }

        jUser.put( "providers", jProviders );

        return jUser;
    }


    public static AuthCredential authCredentialFromFREObject( FREObject credential )
            throws Exception
    {
        // providerId selects the branch; an id that matches none of the six cases returns null.
        String providerId = credential.getProperty( "providerId" ).getAsString();
        if ( providerId.equals( "password" ) )
        {
            String email = credential.getProperty( "email" ) == null ? null : credential.getProperty( "email" ).getAsString();
            String password = credential.getProperty( "password" ) == null ? null : credential.getProperty( "password" ).getAsString();
            String emailLink = credential.getProperty( "emailLink" ) == null ? null : credential.getProperty( "emailLink" ).getAsString();

            // A non-empty emailLink wins over the password: with email E, emailLink L and password
            // P, the result is a link credential and P is ignored. An empty or missing link falls
            // back to email and password.
            if ( emailLink != null && emailLink.length() > 0 )
            {
                return EmailAuthProvider.getCredentialWithLink( email, emailLink );
            }
            return EmailAuthProvider.getCredential( email, password );
        }
        else if ( providerId.equals( "google.com" ) )
        {
            String idToken = credential.getProperty( "idToken" ) == null ? null : credential.getProperty( "idToken" ).getAsString();
            String accessToken = credential.getProperty( "accessToken" ) == null ? null : credential.getProperty( "accessToken" ).getAsString();
            // Empty strings become null so GoogleAuthProvider receives only real tokens: idToken
            // "" with accessToken "abc" becomes getCredential(null, "abc").
            if ( idToken != null && idToken.length() == 0 ) idToken = null;
            if ( accessToken != null && accessToken.length() == 0 ) accessToken = null;
            return GoogleAuthProvider.getCredential( idToken, accessToken );
        }
        else if ( providerId.equals( "facebook.com" ) )
        {
            return FacebookAuthProvider.getCredential( credential.getProperty( "accessToken" ) == null
                                                               ? null
                                                               : credential.getProperty( "accessToken" ).getAsString() );
        }
        else if ( providerId.equals( "twitter.com" ) )
        {
            // Token and secret are each null when absent, without the empty-string handling used
            // for Google.
            String token = credential.getProperty( "token" ) == null ? null : credential.getProperty( "token" ).getAsString();
            String secret = credential.getProperty( "secret" ) == null ? null : credential.getProperty( "secret" ).getAsString();
            return TwitterAuthProvider.getCredential( token, secret );
        }
        else if ( providerId.equals( "github.com" ) )
        {
            return GithubAuthProvider.getCredential( credential.getProperty( "token" ) == null ? null : credential.getProperty( "token" ).getAsString() );
        }
        else if ( providerId.equals( "phone" ) )
        {
            // The verificationId from an earlier phone verification is paired with the SMS code
            // the user entered.
            String verificationId = credential.getProperty( "verificationId" ) == null ? null : credential.getProperty( "verificationId" ).getAsString();
            String smsCode = credential.getProperty( "smsCode" ) == null ? null : credential.getProperty( "smsCode" ).getAsString();
            return PhoneAuthProvider.getCredential( verificationId, smsCode );
        }

        return null;
    }


    public static OAuthProvider oAuthProviderFromFREObject( FREObject freObject )
            throws Exception
    {
        // Only providerId is required, and it is read outside the try blocks, so a failure there
        // propagates to the caller.
        OAuthProvider.Builder bOAuth = OAuthProvider.newBuilder( freObject.getProperty( "providerId" ).getAsString() );

        try
        {
            // Scopes and custom parameters sit in separate try blocks, so a missing or malformed
            // one is printed and skipped while the other is still applied.
            ArrayList<String> scopes = new ArrayList<String>();
            FREArray freScopes = (FREArray) freObject.getProperty( "scopes" );
            // For scopes ["email", "profile"] the loop reads indices 0 and 1 and passes both to
            // setScopes; a failure partway leaves setScopes uncalled.
            for ( long i = 0; i < freScopes.getLength(); ++i )
            {
                scopes.add( freScopes.getObjectAt( i ).getAsString() );
            }
            bOAuth.setScopes( scopes );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        try
        {
            // customParametersJSON is a JSON object string, so {"prompt":"consent"} adds the
            // parameter prompt=consent. Parameters added before a failing key stay on the builder.
            String customParametersJSON = freObject.getProperty( "customParametersJSON" ).getAsString();
            JSONObject jParameters = new JSONObject( customParametersJSON );
            Iterator<String> keys = jParameters.keys();
            while ( keys.hasNext() )
            {
                String key = keys.next();
                bOAuth.addCustomParameter( key, jParameters.getString( key ) );
            }

        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }

        return bOAuth.build();
    }


}
