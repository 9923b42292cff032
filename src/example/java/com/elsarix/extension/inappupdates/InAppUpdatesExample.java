package com.elsarix.extension.inappupdates;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.elsarix.extension.inappupdates.controller.InAppUpdatesController;
import com.elsarix.host.AirHost;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the in-app update flows on the library's FakeAppUpdateManager, standing in for the Play
 * Store, printing each event: mvn -q test -Dtest=InAppUpdatesExample
 */
@RunWith( RobolectricTestRunner.class )
public class InAppUpdatesExample
{
    @Test
    public void run() throws Exception
    {
        FREContext context = AirHost.start( new InAppUpdatesExtension() );
        FakeAppUpdateManager playStore = new FakeAppUpdateManager( context.getActivity() );
        // A static field, so it is set before any call and cleared at the end, or the fake would
        // stay in place for later tests.
        InAppUpdatesController.appUpdateManager = playStore;
        // Marks an update as available with version code 2.
        playStore.setUpdateAvailable( 2 );

        System.out.println( "step: getAppUpdateInfo" );
        AirHost.call( context, "getAppUpdateInfo" );
        AirHost.settle();
        // The newest event carries the update info as JSON in its data slot, index 1.
        String[] info = context.events.get( context.events.size() - 1 );
        String identifier = new JSONObject( info[1] ).getString( "identifier" );

        System.out.println( "step: immediate update, the user accepts it" );
        AirHost.call( context, "startUpdateFlowForResult", identifier, AppUpdateType.IMMEDIATE );
        // Delivered as the result the update screen would return, under the controller's own
        // request code.
        AirHost.hostCall( "@activityResult", InAppUpdatesController.REQUEST_CODE_UPDATE, Activity.RESULT_OK );
        AirHost.settle();

        System.out.println( "step: flexible update, the user accepts it and it downloads" );
        AirHost.call( context, "startUpdateFlowForResult", identifier, AppUpdateType.FLEXIBLE );
        playStore.userAcceptsUpdate();
        playStore.downloadStarts();
        playStore.downloadCompletes();
        AirHost.settle();

        System.out.println( "step: completeUpdate" );
        AirHost.call( context, "completeUpdate" );
        AirHost.settle();

        context.dispose();
        InAppUpdatesController.appUpdateManager = null;
    }
}
