package com.elsarix.extension.gameservices;

import android.app.Activity;
import android.content.Intent;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.extension.gameservices.services.Service;
import com.elsarix.extension.gameservices.services.huawei.HuaweiGameService;
import com.elsarix.host.AirHost;
import com.huawei.hms.jos.JosAppsClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the Huawei game service with a real Activity and a context of its own, printing each
 * event (`event <code> <data>`): mvn -q test -Dtest=GameServicesExample
 */
@RunWith( RobolectricTestRunner.class )
public class GameServicesExample
{
    /**
     * The context a caller hands the game service: it prints and keeps each event, starts screens
     * from its activity and hands their results to its listeners.
     */
    public static class ExampleContext implements IActivityResultExtensionContext
    {
        /**
         * Every event dispatched, as { code, data }.
         */
        public final List<String[]> events = new CopyOnWriteArrayList<String[]>();

        /**
         * Events go into a CopyOnWriteArrayList, so a background thread can add to it while the
         * test reads it.
         */
        private final Activity _activity;
        private final List<ActivityStateListener> _listeners = new ArrayList<ActivityStateListener>();


        public ExampleContext( Activity activity )
        {
            _activity = activity;
        }


        @Override
        public void dispatchEvent( String code, String data )
        {
            events.add( new String[] { code, data } );
            System.out.println( "event " + code + " " + data );
        }

        @Override
        public Activity getActivity()
        {
            return _activity;
        }

        @Override
        public void startActivityForResult( Intent intent, int requestCode )
        {
            _activity.startActivityForResult( intent, requestCode );
        }

        @Override
        public void registerActivityStateListener( ActivityStateListener listener )
        {
            // Registering the same listener twice keeps one entry, so it gets each result once.
            if (!_listeners.contains( listener )) _listeners.add( listener );
        }

        @Override
        public void unregisterActivityStateListener( ActivityStateListener listener )
        {
            _listeners.remove( listener );
        }


        /**
         * Shows the screen the activity last started for a result, closes it, and hands its result
         * to the listeners as the activity does.
         */
        public void closeScreen() throws Exception
        {
            // Throws if the activity started nothing for a result since the last call. The started
            // intent must name an explicit component.
            ShadowActivity.IntentForResult started = shadowOf( _activity ).getNextStartedActivityForResult();
            Class<? extends Activity> screenClass = Class.forName( started.intent.getComponent().getClassName() ).asSubclass( Activity.class );
            Activity screen = Robolectric.buildActivity( screenClass, started.intent ).setup().get();
            screen.finish();
            // Iterates a copy, so a listener can unregister itself inside onActivityResult.
            for (ActivityStateListener listener : new ArrayList<ActivityStateListener>( _listeners ))
            {
                // Every registered listener gets every result, whatever its request code. The code
                // and intent are read after finish(), once the screen has set them.
                listener.onActivityResult( started.requestCode, shadowOf( screen ).getResultCode(), shadowOf( screen ).getResultIntent() );
            }
            // Lets events caused by the result arrive before the caller goes on.
            AirHost.settle();
        }
    }


    /**
     * A context on a new activity, set as the extension's context.
     */
    public static ExampleContext start()
    {
        ExampleContext context = new ExampleContext( Robolectric.buildActivity( Activity.class ).setup().get() );
        // Set before any service is built on this context.
        GameServices.context = context;
        return context;
    }


    /**
     * Signs in through the sign-in screen, as a player does.
     */
    public static void signIn( HuaweiGameService service, ExampleContext context ) throws Exception
    {
        // signIn(true) starts a screen for a result; closeScreen finishes it and hands its result
        // back.
        service.signIn( true );
        context.closeScreen();
    }


    @Test
    public void run() throws Exception
    {
        ExampleContext context = start();
        HuaweiGameService service = new HuaweiGameService( context );

        service.initialiseService( Service.HUAWEI );
        AirHost.settle();

        // Both sign-in paths run: false first, then true through the screen.
        service.signIn( false );
        AirHost.settle();
        signIn( service, context );

        service.loadPlayer();
        AirHost.settle();
        service.loadPlayerIcon( service.getPlayer() );
        AirHost.settle();

        // Both scores are submitted before one settle, so their events may arrive together.
        service.leaderboards().submitScore( "example_leaderboard", 1200, "first run" );
        service.leaderboards().submitScore( "example_leaderboard", 3400, "second run" );
        AirHost.settle();
        service.leaderboards().loadTopScores( "example_leaderboard", 10, "alltime", "public", true );
        AirHost.settle();

        service.achievements().achievementUnlock( "example_first_win" );
        // Two increments on one achievement, 2 then 3, make 5 steps in all.
        service.achievements().achievementStepsIncrement( "example_ten_wins", 2 );
        service.achievements().achievementStepsIncrement( "example_ten_wins", 3 );
        service.achievements().loadAchievements( true );
        AirHost.settle();

        service.leaderboards().displayLeaderboardUI( "example_leaderboard" );
        AirHost.settle();
        // displayLeaderboardUI started a screen for a result; it is closed here.
        context.closeScreen();

        service.signOut();
        AirHost.settle();

        // HMS tells the game to stop once the play time is over
        JosAppsClient.exitGame();
        // dispose comes last, after every other call on the service.
        service.dispose();
    }
}
