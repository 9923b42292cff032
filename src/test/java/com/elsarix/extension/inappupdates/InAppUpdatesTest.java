/*
 * Drives the in-app updates extension through AirHost under Robolectric, mostly with Play Core's
 * FakeAppUpdateManager placed in the controller's static appUpdateManager field. Functions are
 * called by name, and results come back as events of a code and JSON data; the helpers filter
 * those events by code and fetch the update info. An update flow needs the identifier from an
 * earlier getAppUpdateInfo event. Activity results are delivered through AirHost.hostCall with the
 * controller's request code. Teardown disposes the context and clears the static manager, because
 * both would otherwise outlive a test.
 */
package com.elsarix.extension.inappupdates;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.elsarix.extension.inappupdates.controller.InAppUpdatesController;
import com.elsarix.host.AirHost;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith( RobolectricTestRunner.class )
public class InAppUpdatesTest
{
    /**
     * Every test sets this field, and it must, because tearDown disposes it unconditionally.
     */
    private FREContext _context;
    private FakeAppUpdateManager _fake;


    @After
    public void tearDown()
    {
        // The wrapper outlives a test: a context left registered would receive the next test's results
        _context.dispose();
        // Clearing the static field means a later test that installs no fake does not pick up this
        // test's fake.
        InAppUpdatesController.appUpdateManager = null;
    }


    private void startWithFake()
    {
        _context = AirHost.start( new InAppUpdatesExtension() );
        _fake = new FakeAppUpdateManager( _context.getActivity() );
        // The fake is built from the started context's activity and installed before any call, so
        // every request the test makes goes to it.
        InAppUpdatesController.appUpdateManager = _fake;
    }


    /**
     * The data of each event with that code, in order.
     */
    private List<String> events( String code )
    {
        List<String> data = new ArrayList<String>();
        for (String[] event : _context.events)
        {
            if (event[0].equals( code )) data.add( event[1] );
        }
        return data;
    }


    private JSONObject getAppUpdateInfo() throws Exception
    {
        // A true return only says the request was made. The info itself arrives as an event after
        // settle, and the latest such event is used, so repeated calls read fresh data.
        assertEquals( "true", AirHost.call( _context, "getAppUpdateInfo" ).toString() );
        AirHost.settle();
        List<String> infos = events( "get_app_update_info_success" );
        return new JSONObject( infos.get( infos.size() - 1 ) );
    }


    @Test
    public void reportsSupportVersionAndImplementation() throws Exception
    {
        _context = AirHost.start( new InAppUpdatesExtension() );
        assertEquals( "true", AirHost.call( _context, "isSupported" ).toString() );
        assertEquals( "1.0", AirHost.call( _context, "version" ).getAsString() );
        assertEquals( "Android", AirHost.call( _context, "implementation" ).getAsString() );
    }


    @Test
    public void getAppUpdateInfoGivesTheInfoOnTheStandInAndThePlayStoreErrorOnTheRealManager() throws Exception
    {
        startWithFake();
        // Version code 42 set on the fake must come back as availableVersionCode inside the
        // event's appUpdateInfo object.
        _fake.setUpdateAvailable( 42 );
        JSONObject event = getAppUpdateInfo();
        JSONObject info = event.getJSONObject( "appUpdateInfo" );
        assertFalse( event.getString( "identifier" ).isEmpty() );
        assertEquals( UpdateAvailability.UPDATE_AVAILABLE, info.getInt( "updateAvailability" ) );
        assertEquals( 42, info.getInt( "availableVersionCode" ) );
        assertTrue( info.getBoolean( "isImmediateUpdateAllowed" ) );
        assertEquals( _context.getActivity().getPackageName(), info.getString( "packageName" ) );

        // Starts over without the fake. Disposing first keeps the old context from receiving the
        // new results, and with the field null the request goes to the real manager, whose Play
        // Store failure arrives as extension:error.
        _context.dispose();
        InAppUpdatesController.appUpdateManager = null;
        _context = AirHost.start( new InAppUpdatesExtension() );
        AirHost.call( _context, "getAppUpdateInfo" );
        AirHost.settle();
        assertTrue( events( "extension:error" ).get( 0 ).contains( "The Play Store app is either not installed" ) );
    }


    @Test
    public void immediateUpdateStartsThenCompletesOrIsCancelled() throws Exception
    {
        startWithFake();
        _fake.setUpdateAvailable( 2 );
        String identifier = getAppUpdateInfo().getString( "identifier" );

        // The second argument is the Play Core update type, and 1 is IMMEDIATE. That is why the
        // fake's immediate flow becomes visible.
        assertEquals( "true", AirHost.call( _context, "startUpdateFlowForResult", identifier, 1 ).toString() );
        assertTrue( _fake.isImmediateFlowVisible() );
        // An activity result of RESULT_OK for the update request code produces both a started
        // event and a complete event carrying the same identifier.
        AirHost.hostCall( "@activityResult", InAppUpdatesController.REQUEST_CODE_UPDATE, Activity.RESULT_OK );
        assertEquals( identifier, new JSONObject( events( "in_app_update_started" ).get( 0 ) ).getString( "identifier" ) );
        assertEquals( identifier, new JSONObject( events( "in_app_update_complete" ).get( 0 ) ).getString( "identifier" ) );

        // A second result, RESULT_CANCELED, for the same request code reports a cancel for that
        // identifier, even though the first flow already completed.
        AirHost.hostCall( "@activityResult", InAppUpdatesController.REQUEST_CODE_UPDATE, Activity.RESULT_CANCELED );
        assertEquals( identifier, new JSONObject( events( "in_app_update_cancelled" ).get( 0 ) ).getString( "identifier" ) );
    }


    @Test
    public void flexibleUpdateReportsItsDownloadAndCompleteUpdateInstallsIt() throws Exception
    {
        startWithFake();
        _fake.setUpdateAvailable( 2 );
        String identifier = getAppUpdateInfo().getString( "identifier" );

        // Type 0 is FLEXIBLE. The fake's accept, download-start and download-complete steps each
        // drive an install state change before completeUpdate moves it to installing.
        assertEquals( "true", AirHost.call( _context, "startUpdateFlowForResult", identifier, 0 ).toString() );
        _fake.userAcceptsUpdate();
        _fake.downloadStarts();
        _fake.downloadCompletes();
        assertEquals( "true", AirHost.call( _context, "completeUpdate" ).toString() );
        AirHost.settle();

        // Only one started event fires, although several states arrive. States are read by
        // position: index 1 must be DOWNLOADING and index 3 INSTALLING, so this depends on the
        // exact order of the fake's transitions.
        assertEquals( 1, events( "in_app_update_started" ).size() );
        List<String> states = events( "state_updated" );
        JSONObject downloading = new JSONObject( states.get( 1 ) );
        assertEquals( identifier, downloading.getString( "identifier" ) );
        assertEquals( InstallStatus.DOWNLOADING, downloading.getJSONObject( "state" ).getInt( "installStatus" ) );
        assertEquals( InstallStatus.INSTALLING, new JSONObject( states.get( 3 ) ).getJSONObject( "state" ).getInt( "installStatus" ) );
    }


    @Test
    public void unknownIdentifierStartsNothing() throws Exception
    {
        startWithFake();
        _fake.setUpdateAvailable( 2 );
        getAppUpdateInfo();

        // An identifier that no info event produced returns false and opens no flow, even though
        // an update is available.
        assertEquals( "false", AirHost.call( _context, "startUpdateFlowForResult", "unknown", 1 ).toString() );
        assertFalse( _fake.isImmediateFlowVisible() );
        assertTrue( events( "in_app_update_started" ).isEmpty() );
    }
}
