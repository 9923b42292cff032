/*
 * Bridges leaderboard requests to the Huawei rankings client and turns each completed task into a
 * named event on the shared extension context. Calls that reach the client first obtain it from
 * the context's current activity. They then attach success and failure listeners, which convert
 * Huawei ranking and score objects through HuaweiGameServiceUtils before dispatching. Score
 * requests also map the timespan name to a time dimension through timeDimensionFromSpan. Their
 * results carry a leaderboard together with a score list in one payload. Opening the leaderboard
 * screen registers this object as an activity state listener until onActivityResult sees the
 * matching request code, unregisters it and sends the closed event.
 */
package com.elsarix.extension.gameservices.services.huawei.leaderboards;

import android.content.Intent;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.DebugUtil;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.extension.gameservices.events.LeaderboardEvent;
import com.elsarix.extension.gameservices.objects.Leaderboard;
import com.elsarix.extension.gameservices.objects.LeaderboardScore;
import com.elsarix.extension.gameservices.services.ILeaderboards;
import com.elsarix.extension.gameservices.services.huawei.HuaweiGameServiceUtils;
import com.elsarix.extension.gameservices.utils.Errors;
import com.elsarix.extension.gameservices.utils.Logger;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.RankingsClient;
import com.huawei.hms.jos.games.ranking.Ranking;
import com.huawei.hms.jos.games.ranking.RankingScore;
import com.huawei.hms.jos.games.ranking.ScoreSubmissionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends ActivityStateListener so the context can route the leaderboard screen's result to
 * onActivityResult.
 */
public class HuaweiLeaderboards
        extends ActivityStateListener
        implements ILeaderboards
{

    public static final String TAG
            = HuaweiLeaderboards.class.getSimpleName();

    /**
     * Request code for the leaderboard screen. It differs from the achievements screen's code, and
     * onActivityResult ignores every other code.
     */
    public static final int RC_DISPLAY_LEADERBOARD_UI = 98560001;
    

    /**
     * Provides the activity, event dispatch and listener registration for every request and
     * callback in this class.
     */
    private IActivityResultExtensionContext _extContext;


    ///
    ///     INTERFACE
    //

    public HuaweiLeaderboards( IActivityResultExtensionContext context )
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


    

    //
    //  Leaderboards
    ///

    @Override
    public void loadLeaderboards( Boolean reload )
    {
        Logger.d( TAG, "loadLeaderboards( %s )", reload ? "true" : "false" );
        // Only exceptions thrown while building the request are caught here, for example a null
        // context. They are handed to Errors.handleException without dispatching any event, so no
        // loaded or error event follows.
        try
        {
            RankingsClient leaderboardsClient = Games.getRankingsClient( _extContext.getActivity() );
            // reload is forwarded to getRankingSummary, and the summary arrives later in one of
            // the listeners.
            Task<List<Ranking>> task = leaderboardsClient.getRankingSummary( reload );
            task.addOnSuccessListener( ( List<Ranking> rankings ) ->
                                       {
                                           if ( _extContext == null ) return;
                                           // A null list is logged as 0. Below, it produces an
                                           // empty leaderboards:loaded event rather than an error.
                                           Logger.d( TAG, "loadLeaderboards: onSuccess: [%d]", (rankings == null) ? 0 : rankings.size() );

                                           ArrayList<Leaderboard> leaderboards = new ArrayList<Leaderboard>();
                                           if ( rankings != null )
                                           {
                                               for ( Ranking ranking : rankings )
                                               {
                                                   // Each Ranking becomes one Leaderboard; for example,
                                                   // two rankings give a two-entry list in a single
                                                   // leaderboards:loaded event.
                                                   leaderboards.add( HuaweiGameServiceUtils.leaderboardFromRanking( ranking ) );
                                               }
                                           }
                                           _extContext.dispatchEvent( "leaderboards:loaded", LeaderboardEvent.formatLeaderboardsForEvent( leaderboards ) );
                                       } );
            task.addOnFailureListener( ( Exception e ) ->
                                       {
                                           if ( _extContext == null ) return;
                                           Logger.d( TAG, "loadLeaderboards: onFailure: %s", e.getMessage() );
                                           // Failures use their own leaderboards:error event, with
                                           // the exception formatted by HuaweiGameServiceUtils as
                                           // the payload.
                                           _extContext.dispatchEvent( "leaderboards:error", HuaweiGameServiceUtils.formatErrorForEvent( e ) );
                                       } );
        }
        catch ( Exception e )
        {
            Errors.handleException( e );
        }
    }




    @Override
    public void loadTopScores( String leaderboardID,
                               int maxResults,
                               String timespan,
                               String collection,
                               Boolean reload )
    {
        Logger.d( TAG, "loadTopScores( %s, %d, %s, %s, %s )", leaderboardID, maxResults, timespan, collection, reload ? "true" : "false" );
        try
        {
            RankingsClient leaderboardsClient = Games.getRankingsClient( _extContext.getActivity() );
            // Arguments are reordered for the client: the time dimension comes from timespan (for
            // example, weekly gives 1), and maxResults and reload are passed as given.
            Task<RankingsClient.RankingScores> task = leaderboardsClient.getRankingTopScores(
                    leaderboardID,
                    timeDimensionFromSpan( timespan ),
                    maxResults,
                    reload );
            task.addOnSuccessListener( ( RankingsClient.RankingScores scores ) ->
                                       {
                                           if ( _extContext == null ) return;
                                           // Logs -1 for a null score list and the size otherwise,
                                           // so a missing list can be told apart from an empty one
                                           // in the log.
                                           Logger.d( TAG, "loadTopScores: onSuccess: [%d]", scores.getRankingScores() == null ? -1 : scores.getRankingScores().size() );

                                           ArrayList<LeaderboardScore> list = new ArrayList<LeaderboardScore>();

                                           // The ranking delivered with the scores is converted as
                                           // well, so the payload names the leaderboard alongside
                                           // its scores.
                                           Leaderboard leaderboard = HuaweiGameServiceUtils.leaderboardFromRanking( scores.getRanking() );

                                           List<RankingScore> rankingScores = scores.getRankingScores();

                                           // A null list is sent as no scores, like a null ranking list.
                                           for ( RankingScore s : rankingScores == null ? new ArrayList<RankingScore>() : rankingScores )
                                           {
                                               list.add( HuaweiGameServiceUtils.fromRankingScore( s ) );
                                           }

                                           // One event carries the leaderboard and all converted
                                           // scores, kept in the order the client returned them.
                                           _extContext.dispatchEvent( "leaderboard:topscores:loaded", LeaderboardEvent.formatScoresForEvent( leaderboard, list ) );

                                       } );
            task.addOnFailureListener( ( Exception e ) ->
                                       {
                                           if ( _extContext == null ) return;
                                           Logger.d( TAG, "loadTopScores: onFailure: %s", e.getMessage() );
                                           // The error event name matches the loaded event's
                                           // prefix, so a caller can pair the two outcomes of one
                                           // request.
                                           _extContext.dispatchEvent( "leaderboard:topscores:error", HuaweiGameServiceUtils.formatErrorForEvent( e ) );
                                       } );
        }
        catch ( Exception e )
        {
            Errors.handleException( e );
        }

    }


    @Override
    public void loadScores( String leaderboardID,
                            int start,
                            int count,
                            String timespan,
                            String collection,
                            Boolean reload )
    {
        Logger.d( TAG, "loadScores( %s, %d, %d, %s, %s, %s )", leaderboardID, start, count, timespan, collection, reload ? "true" : "false" );
    }


    @Override
    public void loadPlayerCenteredScores( String leaderboardID,
                                          int count,
                                          String timespan,
                                          String collection,
                                          Boolean reload )
    {
        Logger.d( TAG, "loadPlayerCenteredScores( %s, %d, %s, %s, %s )", leaderboardID, count, timespan, collection, reload ? "true" : "false" );
        try
        {
            RankingsClient leaderboardsClient = Games.getRankingsClient( _extContext.getActivity() );
            // Follows the same flow as loadTopScores, but asks for scores around the current
            // player and passes count where loadTopScores passes maxResults.
            Task<RankingsClient.RankingScores> task = leaderboardsClient.getPlayerCenteredRankingScores(
                    leaderboardID,
                    timeDimensionFromSpan( timespan ),
                    count,
                    reload );
            task.addOnSuccessListener( ( RankingsClient.RankingScores scores ) ->
                                       {
                                           if ( _extContext == null ) return;
                                           Logger.d( TAG, "loadPlayerCenteredScores: onSuccess" );

                                           ArrayList<LeaderboardScore> list = new ArrayList<LeaderboardScore>();

                                           Leaderboard leaderboard = HuaweiGameServiceUtils.leaderboardFromRanking( scores.getRanking() );

                                           List<RankingScore> rankingScores = scores.getRankingScores();

                                           // A null list is sent as no scores, like a null ranking list.
                                           for ( RankingScore s : rankingScores == null ? new ArrayList<RankingScore>() : rankingScores )
                                           {
                                               list.add( HuaweiGameServiceUtils.fromRankingScore( s ) );
                                           }

                                           // Sends its own event name, so player-centered results
                                           // cannot be confused with top-score results.
                                           _extContext.dispatchEvent( "leaderboard:playercenteredscores:loaded", LeaderboardEvent.formatScoresForEvent( leaderboard, list ) );

                                       } );
            task.addOnFailureListener( ( Exception e ) ->
                                       {
                                           if ( _extContext == null ) return;
                                           Logger.d( TAG, "loadPlayerCenteredScores: onFailure: %s", e.getMessage() );
                                           _extContext.dispatchEvent( "leaderboard:playercenteredscores:error", HuaweiGameServiceUtils.formatErrorForEvent( e ) );
                                       } );
        }
        catch ( Exception e )
        {
            Errors.handleException( e );
        }
    }


    @Override
    public void loadPlayerScore( String leaderboardId,
                                 String timespan,
                                 String collection )
    {
        Logger.d( TAG, "loadPlayerScore( %s, %s, %s )", leaderboardId, timespan, collection );
        try
        {
            RankingsClient leaderboardsClient = Games.getRankingsClient( _extContext.getActivity() );
            // Sends only a leaderboard id and a time dimension; the result is the current player's
            // single score for that span.
            Task<RankingScore> task = leaderboardsClient.getCurrentPlayerRankingScore(
                    leaderboardId,
                    timeDimensionFromSpan( timespan ) );
            task.addOnSuccessListener( ( RankingScore score ) ->
                                       {
                                           if ( _extContext == null ) return;
                                           Logger.d( TAG, "loadPlayerCenteredScores: onSuccess" );
                                           ArrayList<LeaderboardScore> list = new ArrayList<LeaderboardScore>();
                                           // No leaderboard accompanies this score, so the payload
                                           // is formatted from a null leaderboard and a
                                           // one-element list.
                                           Leaderboard leaderboard = null;
                                           list.add( HuaweiGameServiceUtils.fromRankingScore( score ) );
                                           _extContext.dispatchEvent( "leaderboard:playerscore:loaded",
                                                                      LeaderboardEvent.formatScoresForEvent( leaderboard, list ) );
                                       } );
            task.addOnFailureListener( ( Exception e ) ->
                                       {
                                           if ( _extContext == null ) return;
                                           Logger.d( TAG, "loadPlayerCenteredScores: onFailure: %s", e.getMessage() );
                                           // Failures are reported under the playerscore event
                                           // names, the same family as the success event above.
                                           _extContext.dispatchEvent( "leaderboard:playerscore:error", HuaweiGameServiceUtils.formatErrorForEvent( e ) );
                                       } );
        }
        catch ( Exception e )
        {
            Errors.handleException( e );
        }
    }

    
    @Override
    public void submitScore( String leaderboardID,
                             long score,
                             String tag )
    {
        Logger.d( TAG, "submitScore( %s, %d, %s )", leaderboardID, score, tag );
        // A null or zero-length id returns right after the log, with no client call and no event,
        // so the caller gets neither success nor error.
        if ( leaderboardID == null || leaderboardID.length() == 0 )
        {
            Logger.d( TAG, "submitScore:: INVALID LEADERBOARD ID" );
            return;
        }

        try
        {
            RankingsClient leaderboardsClient = Games.getRankingsClient( _extContext.getActivity() );
            // The score and tag are passed as given. The submission info returned on success is
            // not read, and success is reported with an empty payload.
            Task<ScoreSubmissionInfo> task = leaderboardsClient.submitScoreWithResult( leaderboardID, score, tag );
            task.addOnSuccessListener( ( ScoreSubmissionInfo rawScoreSubmissionInfo ) ->
                                       {
                                           if ( _extContext == null ) return;
                                           Logger.d( TAG, "submitScore:: success" );
                                           _extContext.dispatchEvent( "leaderboard:submitscore:success", "" );
                                       } );

            task.addOnFailureListener( ( Exception e ) ->
                                       {
                                           if ( _extContext == null ) return;
                                           Logger.d( TAG, "submitScore:: failed: %s", e.getMessage() );
                                           _extContext.dispatchEvent( "leaderboard:submitscore:error", HuaweiGameServiceUtils.formatErrorForEvent( e ) );
                                       } );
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
    public void displayLeaderboardUI( String leaderboardId )
    {
        Logger.d( TAG, "displayLeaderboardUI( %s )", leaderboardId );

        try
        {
            RankingsClient leaderboardsClient = Games.getRankingsClient( _extContext.getActivity() );

            // The Intent for the given leaderboard's screen is fetched asynchronously, and the
            // screen starts only after this task succeeds.
            Task<Intent> task = leaderboardsClient.getRankingIntent( leaderboardId );
            task.addOnSuccessListener( ( Intent intent ) ->
                                       {
                                           if ( _extContext == null ) return;
                                           // Registering before startActivityForResult lets the
                                           // result for RC_DISPLAY_LEADERBOARD_UI reach
                                           // onActivityResult, which removes the registration
                                           // again.
                                           _extContext.registerActivityStateListener( this );
                                           _extContext.startActivityForResult( intent, RC_DISPLAY_LEADERBOARD_UI );
                                       } );
            task.addOnFailureListener( ( Exception e ) ->
                                       {
                                           if ( _extContext == null ) return;
                                           // When the Intent cannot be obtained, the closed event
                                           // is still sent, so a caller waiting on the screen is
                                           // released just as after a normal close.
                                           Errors.handleException( e );
                                           _extContext.dispatchEvent( "leaderboard:ui:closed", "" );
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
            case RC_DISPLAY_LEADERBOARD_UI:
                // resultCode is not checked: any return from the screen unregisters the listener
                // and sends one closed event with an empty payload.
                _extContext.unregisterActivityStateListener( this );
                _extContext.dispatchEvent( "leaderboard:ui:closed", "" );
                break;
        }
    }



    // Maps a timespan name to the ranking time dimension value
    private int timeDimensionFromSpan( String span )
    {
        // A null span makes this switch throw. Every caller evaluates it inside its try block, so
        // that ends in Errors.handleException and no request is sent.
        switch ( span )
        {
            case "daily":    return 0;
            case "weekly":   return 1;
            case "alltime":  return 2;
        }
        // Any unmatched name, such as monthly, falls back to 2, the same value as alltime.
        // Matching is case-sensitive, so Daily also gives 2.
        return 2;
    }


}
