/*
 * Tests the user_ functions, which act on the signed-in user. With nobody signed in they answer
 * "false". Otherwise they answer "true" and report the changed user in a "user:<name>:complete"
 * event. The tests cover tokens, email, password, profile, verification, deletion,
 * reauthentication, provider linking and reload.
 */
package com.elsarix.extension.firebase.auth;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class AuthUserTest extends AuthTestBase
{
    @Test
    public void userCallWithNobodySignedInReturnsFalse() throws Exception
    {
        call( "signOut" );
        assertEquals( "false", call( "user_reload" ) );
        // Both the no-argument and the boolean-argument forms answer "false" when no user exists.
        assertEquals( "false", call( "user_getToken", true ) );
    }

    @Test
    public void forcedRefreshGivesNewIdToken() throws Exception
    {
        createUser( "lee@example.com" );
        assertEquals( "true", call( "user_getToken", false ) );
        // event returns the latest event of a code, so the second read sees the token from the
        // forced refresh, which must differ from this one.
        String token = event( "user:gettoken:complete" ).getString( "token" );
        call( "user_getToken", true );
        assertNotEquals( token, event( "user:gettoken:complete" ).getString( "token" ) );
    }

    @Test
    public void updatesEmail() throws Exception
    {
        createUser( "max@example.com" );
        assertEquals( "true", call( "user_updateEmail", "max2@example.com" ) );
        assertEquals( "max2@example.com", user( "user:updateemail" ).getString( "email" ) );
    }

    @Test
    public void updatedPasswordSignsIn() throws Exception
    {
        createUser( "ned@example.com" );
        assertEquals( "true", call( "user_updatePassword", "newpass9" ) );
        // Waiting for completion before signing out ensures the new password is in force for the
        // sign-in below.
        event( "user:updatepassword:complete" );
        call( "signOut" );
        call( "signInWithEmailAndPassword", "ned@example.com", "newpass9" );
        assertEquals( "ned@example.com", user( "auth:signinwithemailandpassword" ).getString( "email" ) );
    }

    @Test
    public void updatesProfile() throws Exception
    {
        createUser( "oz@example.com" );
        assertEquals( "true", call( "user_updateProfile", json( "{displayName:'Oz', photoUrl:'https://example.com/oz.png'}" ) ) );
        JSONObject user = user( "user:updateprofile" );
        assertEquals( "Oz", user.getString( "displayName" ) );
        assertEquals( "https://example.com/oz.png", user.getString( "photoUrl" ) );
    }

    @Test
    public void sendsEmailVerification() throws Exception
    {
        createUser( "pam@example.com" );
        assertEquals( "true", call( "user_sendEmailVerification" ) );
        assertEquals( "pam@example.com", user( "user:sendemailverification" ).getString( "email" ) );
    }

    @Test
    public void deletedUserIsSignedOutAndGone() throws Exception
    {
        createUser( "quin@example.com" );
        assertEquals( "true", call( "user_deleteUser" ) );
        event( "user:deleteuser:complete" );
        assertEquals( "false", call( "isSignedIn" ) );
        call( "signInWithEmailAndPassword", "quin@example.com", "secret12" );
        // The deleted account must no longer sign in; event fails the test if no error event
        // arrived.
        event( "auth:signinwithemailandpassword:error" );
    }

    @Test
    public void reauthenticatesWithOwnCredential() throws Exception
    {
        createUser( "rae@example.com" );
        JSONObject credential = json( "{providerId:'password', email:'rae@example.com', password:'secret12', emailLink:null}" );
        assertEquals( "true", call( "user_reauthenticate", credential ) );
        assertEquals( "rae@example.com", user( "user:reauthenticate" ).getString( "email" ) );
    }

    @Test
    public void linksAndUnlinksProvider() throws Exception
    {
        createUser( "sam@example.com" );
        assertEquals( "true", call( "user_linkWithCredential", json( "{providerId:'github.com', token:'gh-sam'}" ) ) );
        // Linking adds a second provider beside password, and unlinking it by providerId leaves
        // one.
        assertEquals( 2, user( "user:linkwithcredential" ).getJSONArray( "providers" ).length() );
        assertEquals( "true", call( "user_unlink", "github.com" ) );
        assertEquals( 1, user( "user:unlink" ).getJSONArray( "providers" ).length() );
    }

    @Test
    public void reloadsUser() throws Exception
    {
        createUser( "tia@example.com" );
        assertEquals( "true", call( "user_reload" ) );
        assertEquals( "tia@example.com", user( "user:reload" ).getString( "email" ) );
    }
}
