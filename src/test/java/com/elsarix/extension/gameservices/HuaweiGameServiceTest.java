/*
 * Starts each test signed out by clearing the static AccountAuthService.signedIn and building a
 * new service on a fresh example context. The tests cover initialising, interactive and silent
 * sign-in, the sign-in screen's result, signing out and disconnecting, fetching the player and its
 * icon, and the anti-addiction exit. Results that come back later appear in context.events only
 * after AirHost.settle. A test that checks an event without settling relies on that event being
 * sent during the call itself.
 */
package com.elsarix.extension.gameservices;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.elsarix.extension.gameservices.GameServicesExample.ExampleContext;
import com.elsarix.extension.gameservices.objects.Player;
import com.elsarix.extension.gameservices.services.Service;
import com.elsarix.extension.gameservices.services.huawei.HuaweiGameService;
import com.elsarix.host.AirHost;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.support.account.service.AccountAuthService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Initialising, signing in and out, and the player.
 */
@RunWith( RobolectricTestRunner.class )
public class HuaweiGameServiceTest
{
    private ExampleContext context;
    private HuaweiGameService service;


    @Before
    public void signedOut()
    {
        AccountAuthService.signedIn = null;
        context = GameServicesExample.start();
        service = new HuaweiGameService( context );
    }

    private String[] lastEvent()
    {
        return context.events.get( context.events.size() - 1 );
    }


    @Test
    public void initialiseSendsInitialisedWithNoOneSignedIn() throws Exception
    {
        // initialiseService answers true at once. The initialised event arrives only after
        // settling.
        assertTrue( service.initialiseService( Service.HUAWEI ) );
        AirHost.settle();

        assertEquals( "initialised", lastEvent()[0] );
        assertTrue( service.isInitialised() );
        assertFalse( service.isSignedIn() );
    }


    @Test
    public void interactiveSignInEndsWithTheSignInScreensResult() throws Exception
    {
        GameServicesExample.signIn( service, context );

        assertEquals( "signin:success", lastEvent()[0] );
        assertTrue( service.isSignedIn() );
    }


    @Test
    public void silentSignInFailsUntilTheSignInScreenHasReturnedAnAccount() throws Exception
    {
        service.signIn( false );
        AirHost.settle();
        assertEquals( "signin:failed", lastEvent()[0] );
        // A silent sign-in with no account yet fails, and the test expects error code 1.
        assertEquals( 1, new JSONObject( lastEvent()[1] ).getJSONObject( "error" ).getInt( "code" ) );

        // The interactive sign-in runs on a separate service instance. The first service's silent
        // sign-in then succeeds, because the account is held by AccountAuthService and not by the
        // service object.
        GameServicesExample.signIn( new HuaweiGameService( context ), context );
        service.signIn( false );
        AirHost.settle();
        assertEquals( "signin:success", lastEvent()[0] );
    }


    @Test
    public void signInScreenClosedWithoutResultFails()
    {
        // A cancelled result from the sign-in request, with no data, fails at once without any
        // settle.
        service.onActivityResult( HuaweiGameService.RC_HUAWEI_SIGN_IN_INTENT, Activity.RESULT_CANCELED, null );

        assertEquals( "signin:failed", lastEvent()[0] );
        assertFalse( service.isSignedIn() );
    }


    @Test
    public void signOutAndDisconnectEndTheSession() throws Exception
    {
        // With no one signed in, signOut answers false and does nothing.
        assertFalse( service.signOut() );
        GameServicesExample.signIn( service, context );
        assertTrue( service.signOut() );
        AirHost.settle();
        assertEquals( "signout:success", lastEvent()[0] );
        assertFalse( service.isSignedIn() );

        GameServicesExample.signIn( service, context );
        // disconnect ends the session with the same signout:success event as signOut, and the
        // player is dropped.
        assertTrue( service.disconnect() );
        AirHost.settle();
        assertEquals( "signout:success", lastEvent()[0] );
        assertFalse( service.isSignedIn() );
        assertNull( service.getPlayer() );
    }


    @Test
    public void getPlayerStartsFetchingOnTheFirstCallAndAnswersOnTheNext() throws Exception
    {
        GameServicesExample.signIn( new HuaweiGameService( context ), context );

        // The account comes from another service instance. The first getPlayer here only starts
        // the fetch and returns null, and the call after settling returns the player.
        assertNull( service.getPlayer() );
        AirHost.settle();
        Player player = service.getPlayer();
        assertEquals( "Player", player.displayName );
        assertTrue( player.iconUrl.startsWith( "file:" ) );
    }


    @Test
    public void loadPlayerSendsTheSignedInPlayer() throws Exception
    {
        // loadPlayer answers false while no one is signed in.
        assertFalse( service.loadPlayer() );
        GameServicesExample.signIn( service, context );

        assertTrue( service.loadPlayer() );
        AirHost.settle();
        assertEquals( "player:loaded", lastEvent()[0] );
        // The id in the player:loaded event must match the one getPlayer returns.
        assertEquals( service.getPlayer().id, new JSONObject( lastEvent()[1] ).getJSONObject( "player" ).getString( "id" ) );
    }


    @Test
    public void loadPlayerIconSendsTheIconAsPngOrAnErrorForAMissingFile() throws Exception
    {
        GameServicesExample.signIn( service, context );
        Player player = service.getPlayer();

        service.loadPlayerIcon( player );
        AirHost.settle();
        assertEquals( "player:icon:loaded", lastEvent()[0] );
        // The icon arrives as Base64 text. It is decoded and turned into a bitmap to check that it
        // is a real image 24 pixels wide.
        byte[] png = Base64.decode( new JSONObject( lastEvent()[1] ).getString( "icon" ), Base64.DEFAULT );
        Bitmap icon = BitmapFactory.decodeByteArray( png, 0, png.length );
        assertEquals( 24, icon.getWidth() );

        // The player's icon URL is pointed at a file that does not exist, which must produce
        // player:icon:error.
        player.iconUrl = player.iconUrl.replace( "player_icon.png", "missing.png" );
        service.loadPlayerIcon( player );
        AirHost.settle();
        assertEquals( "player:icon:error", lastEvent()[0] );
    }


    @Test
    public void antiAddictionExitSendsItsEvent() throws Exception
    {
        service.initialiseService( Service.HUAWEI );
        AirHost.settle();
        // Triggering the exit from the apps client after initialising sends the
        // addiction_prevention event without any further settle.
        JosAppsClient.exitGame();

        assertEquals( "addiction_prevention", lastEvent()[0] );
    }
}
