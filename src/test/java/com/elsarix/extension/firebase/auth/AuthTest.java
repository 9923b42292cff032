/*
 * Drives each auth sign-in and account function through AirHost and checks what it reports. A call
 * answers "true" when accepted, and its outcome is read from a later ":complete" or ":error"
 * event. Sign-ins by email and password, anonymously, by credential, custom token, email link,
 * provider and phone are covered. So are session state, account requests, the query functions, and
 * the error for a missing argument.
 */
package com.elsarix.extension.firebase.auth;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

public class AuthTest extends AuthTestBase
{
    //
    //  SIGN-INS
    //

    @Test
    public void createsUserWithEmailAndPassword() throws Exception
    {
        assertEquals( "true", call( "createUserWithEmailAndPassword", "ann@example.com", "secret12" ) );
        // Creating the user also signs it in, and its only provider is password.
        JSONObject user = user( "auth:createuserwithemailandpassword" );
        assertEquals( "ann@example.com", user.getString( "email" ) );
        assertEquals( "password", user.getJSONArray( "providers" ).getJSONObject( 0 ).getString( "providerId" ) );
    }

    @Test
    public void signsInWithEmailAndPassword() throws Exception
    {
        createUser( "bob@example.com" );
        // Signing out first means the sign-in below is a new request, not the session left by
        // creation.
        call( "signOut" );
        assertEquals( "true", call( "signInWithEmailAndPassword", "bob@example.com", "secret12" ) );
        assertEquals( "bob@example.com", user( "auth:signinwithemailandpassword" ).getString( "email" ) );
    }

    @Test
    public void wrongPasswordEndsInErrorEvent() throws Exception
    {
        createUser( "cy@example.com" );
        call( "signOut" );
        // The call still answers "true". The wrong password shows only as the error event's code,
        // and nobody is signed in afterwards.
        assertEquals( "true", call( "signInWithEmailAndPassword", "cy@example.com", "wrong1" ) );
        assertEquals( "ERROR_WRONG_PASSWORD", event( "auth:signinwithemailandpassword:error" ).getJSONObject( "error" ).getString( "code" ) );
        assertEquals( "false", call( "isSignedIn" ) );
    }

    @Test
    public void signsInAnonymously() throws Exception
    {
        assertEquals( "true", call( "signInAnonymously" ) );
        // An anonymous user has no providers.
        assertEquals( 0, user( "auth:signinanonymously" ).getJSONArray( "providers" ).length() );
        assertEquals( "true", call( "user_isAnonymous" ) );
    }

    @Test
    public void signsInWithCredentialOfItsProvider() throws Exception
    {
        // providerId selects the provider, and the id token becomes that provider's identifier.
        assertEquals( "true", call( "signInWithCredential", json( "{providerId:'google.com', idToken:'g-1', accessToken:''}" ) ) );
        JSONObject provider = user( "auth:signinwithcredential" ).getJSONArray( "providers" ).getJSONObject( 0 );
        assertEquals( "google.com", provider.getString( "providerId" ) );
        assertEquals( "g-1", provider.getString( "identifier" ) );
    }

    @Test
    public void signsInWithCustomToken() throws Exception
    {
        assertEquals( "true", call( "signInWithCustomToken", "player-7" ) );
        // The custom token becomes the user's identifier.
        assertEquals( "player-7", user( "auth:signinwithcustomtoken" ).getString( "identifier" ) );
    }

    @Test
    public void signsInWithEmailLinkSentToEmail() throws Exception
    {
        JSONObject settings = json( "{url:'https://example.com/done', handleCodeInApp:true, androidPackageName:null, iOSBundleId:null}" );
        assertEquals( "true", call( "sendSignInLinkToEmail", "dee@example.com", settings ) );
        assertEquals( "dee@example.com", event( "auth:sendsigninlinktoemail:complete" ).getString( "email" ) );

        // The link carries mode=signIn and the URL-encoded email as oobCode, and
        // isSignInWithEmailLink accepts it.
        String link = "https://example.com/done?mode=signIn&oobCode=dee%40example.com";
        assertEquals( "true", call( "isSignInWithEmailLink", link ) );
        assertEquals( "true", call( "signInWithEmailLink", "dee@example.com", link ) );
        JSONObject user = user( "auth:signinwithemaillink" );
        assertEquals( "dee@example.com", user.getString( "email" ) );
        // Signing in by email link marks the email as verified.
        assertEquals( true, user.getJSONArray( "providers" ).getJSONObject( 0 ).getBoolean( "isEmailVerified" ) );
    }

    @Test
    public void signsInWithProvider() throws Exception
    {
        // customParametersJSON is a JSON string nested in the JSON, and its login_hint becomes the
        // provider identifier.
        JSONObject provider = json( "{providerId:'microsoft.com', scopes:['mail.read'], customParametersJSON:'{\"login_hint\":\"eve@example.com\"}'}" );
        assertEquals( "true", call( "startSignInWithProvider", provider ) );
        JSONObject info = user( "auth:startsigninwithprovider" ).getJSONArray( "providers" ).getJSONObject( 0 );
        assertEquals( "microsoft.com", info.getString( "providerId" ) );
        assertEquals( "eve@example.com", info.getString( "identifier" ) );
    }

    @Test
    public void signsInWithVerifiedPhoneNumber() throws Exception
    {
        assertEquals( "true", call( "verifyPhoneNumber", "+15550001234" ) );
        // The codesent event supplies the verificationId that the phone credential must carry
        // along with the SMS code.
        String verificationId = event( "auth:verifyphonenumber:codesent" ).getString( "verificationId" );
        JSONObject credential = new JSONObject().put( "providerId", "phone" ).put( "verificationId", verificationId ).put( "smsCode", "001234" );
        assertEquals( "true", call( "signInWithCredential", credential ) );
        assertEquals( "+15550001234", user( "auth:signinwithcredential" ).getString( "phoneNumber" ) );
    }


    //
    //  SESSION AND ACCOUNT
    //

    @Test
    public void currentUserIsTheOneSignedIn() throws Exception
    {
        createUser( "fay@example.com" );
        assertEquals( "true", call( "isSignedIn" ) );
        // getCurrentUser returns the user as JSON text.
        assertEquals( "fay@example.com", json( call( "getCurrentUser" ) ).getString( "email" ) );
    }

    @Test
    public void signOutLeavesNoCurrentUser() throws Exception
    {
        createUser( "gus@example.com" );
        assertEquals( "true", call( "signOut" ) );
        assertEquals( "false", call( "isSignedIn" ) );
        // With nobody signed in, getCurrentUser returns no result, which call renders as "null".
        assertEquals( "null", call( "getCurrentUser" ) );
    }

    @Test
    public void sendsPasswordResetEmail() throws Exception
    {
        createUser( "hal@example.com" );
        assertEquals( "true", call( "sendPasswordResetEmail", "hal@example.com" ) );
        assertEquals( "hal@example.com", event( "auth:sendpasswordresetemail:complete" ).getString( "email" ) );
    }

    @Test
    public void fetchesSignInMethodsForEmail() throws Exception
    {
        createUser( "ivy@example.com" );
        assertEquals( "true", call( "fetchSignInMethodsForEmail", "ivy@example.com" ) );
        JSONArray methods = event( "auth:fetchsigninmethodsforemail:complete" ).getJSONArray( "signInMethods" );
        assertEquals( "[\"password\"]", methods.toString() );
    }

    @Test
    public void setsAndUsesAppLanguageCode() throws Exception
    {
        assertEquals( "true", call( "setLanguageCode", "fr" ) );
        assertEquals( "fr", call( "getLanguageCode" ) );
        assertEquals( "true", call( "useAppLanguage" ) );
        // useAppLanguage replaces the code set above with the default locale's language tag.
        assertEquals( Locale.getDefault().toLanguageTag(), call( "getLanguageCode" ) );
    }

    @Test
    public void reportsSupportVersionAndImplementation() throws Exception
    {
        assertEquals( "true", call( "isSupported" ) );
        assertEquals( "1.0", call( "version" ) );
        assertEquals( "Android", call( "implementation" ) );
    }

    @Test
    public void missingArgumentGivesExtensionError() throws Exception
    {
        // One argument is missing, so the function returns no result and the first event is
        // extension:error.
        assertEquals( "null", call( "signInWithEmailAndPassword", "jo@example.com" ) );
        assertEquals( "extension:error", context.events.get( 0 )[0] );
    }
}
