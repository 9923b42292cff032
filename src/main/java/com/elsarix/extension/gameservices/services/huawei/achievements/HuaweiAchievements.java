/*
 * Bridges the extension's achievement calls to the Huawei games achievements client and reports
 * results back as named events through the shared extension context. Each call fetches a fresh
 * client from the context's current activity. Loading the list and opening the screen are
 * asynchronous, and their task listeners dispatch success or error events when the task completes.
 * Unlock, reveal and step calls send their request and report nothing back. Showing the
 * achievements screen registers this object as an activity state listener, so that
 * onActivityResult can match the request code, unregister itself and send the closed event.
 */
package com.elsarix.extension.gameservices.services.huawei.achievements;

import android.content.Intent;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.DebugUtil;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.extension.gameservices.events.AchievementsEvent;
import com.elsarix.extension.gameservices.services.IAchievements;
import com.elsarix.extension.gameservices.services.huawei.HuaweiGameServiceUtils;
import com.elsarix.extension.gameservices.utils.Errors;
import com.elsarix.extension.gameservices.utils.Logger;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.AchievementsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.achievement.Achievement;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends ActivityStateListener so the context can hand activity results back to onActivityResult
 * while the achievements screen is open.
 */
public class HuaweiAchievements
        extends ActivityStateListener
        implements IAchievements

{

    public static final String TAG
            = HuaweiAchievements.class.getSimpleName();

    /**
     * Ties the achievements screen to its result; onActivityResult acts only on this value and
     * ignores any other request code it receives.
     */
    public static final int RC_DISPLAY_ACHIEVEMENTS_UI = 98560011;


    /**
     * Supplies the activity for each client, the event dispatcher and listener registration to
     * every call and callback.
     */
    private IActivityResultExtensionContext _extContext;


    ///
    ///     INTERFACE
    //

    public HuaweiAchievements( IActivityResultExtensionContext context )
    {
        _extContext = context;
    }


    public void dispose()
    {
        // After dispose, any later call fails on the cleared context and is caught by that call's
        // own handler, and a pending request's callback sends nothing.
        _extContext = null;
    }



    @Override
    public boolean isSupported()
    {
        return true;
    }


    @Override
    public boolean canResetAchievements()
    {
        return false;
    }



    //
    // Achievements
    ///

    @Override
    public void loadAchievements( Boolean reload )
    {
        Logger.d( TAG, "loadAchievements( %s )", reload ? "true" : "false" );

        // Only failures thrown while building the request land here, such as a null context. They
        // go to Errors.handleException and no event is dispatched, so a caller waiting for loaded
        // or error hears nothing.
        try
        {
            AchievementsClient achievementsClient = Games.getAchievementsClient( _extContext.getActivity() );

            // The reload flag is passed straight to the client; the list arrives later in one of
            // the two listeners below, not as a return value.
            Task<List<Achievement>> task = achievementsClient.getAchievementList( reload );
            task.addOnSuccessListener( ( List<Achievement> achievementList ) ->
                                       {
                                           if ( _extContext == null ) return;
                                           Logger.d( TAG, "loadAchievements(): success: [%d]", achievementList.size() );
                                           // Each Huawei Achievement is converted to the
                                           // extension's own Achievement type; for example, a list
                                           // of three items yields three converted entries and a
                                           // single achievements:loaded event carrying all of
                                           // them.
                                           ArrayList<com.elsarix.extension.gameservices.objects.Achievement> achievements = new ArrayList<com.elsarix.extension.gameservices.objects.Achievement>();
                                           for ( Achievement a : achievementList )
                                           {
                                               achievements.add( HuaweiGameServiceUtils.fromAchievement( a ) );
                                           }
                                           _extContext.dispatchEvent( "achievements:loaded", AchievementsEvent.formatAchievementsForEvent( achievements ) );
                                       } );
            task.addOnFailureListener( ( Exception e ) ->
                                       {
                                           if ( _extContext == null ) return;
                                           // The task's exception message is only logged; the
                                           // exception itself is formatted into the error event's
                                           // payload.
                                           Logger.d( TAG, "loadAchievements(): failure: %s", e.getMessage() );
                                           _extContext.dispatchEvent( "achievements:error", HuaweiGameServiceUtils.formatErrorForEvent( e ) );
                                       } );
        }
        catch ( Exception e )
        {
            Errors.handleException( e );
        }
    }


    @Override
    public void resetAchievements()
    {
        Logger.d( TAG, "resetAchievements()" );
    }


    @Override
    public void achievementReveal( String achievementId )
    {
        Logger.d( TAG, "achievementReveal( %s )", achievementId );
        // Reveal, unlock and the two step calls below share one pattern: the client call's task is
        // not observed, so the request's success or failure never produces an event.
        try
        {
            AchievementsClient achievementsClient = Games.getAchievementsClient( _extContext.getActivity() );
            achievementsClient.visualize( achievementId );
        }
        catch ( Exception e )
        {
            Errors.handleException( e );
        }
    }


    @Override
    public void achievementUnlock( String achievementId )
    {
        Logger.d( TAG, "achievementUnlock( %s )", achievementId );
        try
        {
            AchievementsClient achievementsClient = Games.getAchievementsClient( _extContext.getActivity() );
            achievementsClient.reach( achievementId );
        }
        catch ( Exception e )
        {
            Errors.handleException( e );
        }
    }


    @Override
    public void achievementStepsSet( String achievementId,
                                     int steps )
    {
        Logger.d( TAG, "achievementStepsSet( %s, %d )", achievementId, steps );
        try
        {
            AchievementsClient achievementsClient = Games.getAchievementsClient( _extContext.getActivity() );
            achievementsClient.makeSteps( achievementId, steps );
        }
        catch ( Exception e )
        {
            Errors.handleException( e );
        }
    }


    @Override
    public void achievementStepsIncrement( String achievementId,
                                           int steps )
    {
        Logger.d( TAG, "achievementStepsIncrement( %s, %d )", achievementId, steps );
        try
        {
            AchievementsClient achievementsClient = Games.getAchievementsClient( _extContext.getActivity() );
            achievementsClient.grow( achievementId, steps );
        }
        catch ( Exception e )
        {
            Errors.handleException( e );
        }
    }



    //
    // UI
    ///

    @Override
    public void displayAchievementsUI()
    {
        Logger.d( TAG, "displayAchievementsUI()" );

        try
        {
            AchievementsClient achievementsClient = Games.getAchievementsClient( _extContext.getActivity() );


            // The screen's Intent is fetched asynchronously, and the screen is started only once
            // that task succeeds.
            Task<Intent> task = achievementsClient.getShowAchievementListIntent();
            task.addOnSuccessListener( ( Intent intent ) ->
                                       {
                                           if ( _extContext == null ) return;
                                           // Registration must come before startActivityForResult
                                           // so the result for RC_DISPLAY_ACHIEVEMENTS_UI reaches
                                           // onActivityResult. onActivityResult removes the
                                           // registration again, so the listener stays registered
                                           // only while the screen is open.
                                           _extContext.registerActivityStateListener( this );
                                           _extContext.startActivityForResult( intent, RC_DISPLAY_ACHIEVEMENTS_UI );
                                       } );
            task.addOnFailureListener( ( Exception e ) ->
                                       {
                                           if ( _extContext == null ) return;
                                           // If the Intent cannot be obtained, the closed event is
                                           // still sent, so a caller waiting for the screen to
                                           // close is released the same way as after a normal
                                           // return.
                                           Errors.handleException( e );
                                           _extContext.dispatchEvent( "achievements:ui:closed", "" );
                                       } );
        }
        catch ( Exception e )
        {
            Errors.handleException( e );
        }
    }


    @Override
    public void onActivityResult( int requestCode,
                                  int resultCode,
                                  Intent data )
    {
        Logger.d( TAG, "onActivityResult( %d, %d, %s )", requestCode, resultCode, (data == null) ? "null" : DebugUtil.bundleToString( data.getExtras() ) );

        if ( _extContext == null ) return;
        switch ( requestCode )
        {
            case RC_DISPLAY_ACHIEVEMENTS_UI:
                // The result code is not inspected: however the screen ends, the listener is
                // unregistered and one closed event with an empty payload is sent.
                _extContext.unregisterActivityStateListener( this );
                _extContext.dispatchEvent( "achievements:ui:closed", "" );
                break;
        }

    }




}
