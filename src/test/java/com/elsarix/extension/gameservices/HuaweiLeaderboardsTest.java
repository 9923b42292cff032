/*
 * Tests the Huawei leaderboards service from a signed-in start under Robolectric. Each test calls
 * an ILeaderboards method, lets AirHost.settle() run the pending work, and then checks the last
 * status event that the ExampleContext recorded. Each event is a pair of strings, a code and JSON
 * data. The helpers pick out the last event and render its scores as rank:score. Scores are always
 * submitted and settled before they are loaded, and events are only read after a settle.
 */
package com.elsarix.extension.gameservices;

import com.elsarix.extension.gameservices.GameServicesExample.ExampleContext;
import com.elsarix.extension.gameservices.services.ILeaderboards;
import com.elsarix.extension.gameservices.services.huawei.HuaweiGameService;
import com.elsarix.extension.gameservices.services.huawei.leaderboards.HuaweiLeaderboards;
import com.elsarix.host.AirHost;
import com.huawei.hms.support.account.service.AccountAuthService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Leaderboards of a signed-in player: scores in, scores out, and their screen.
 */
@RunWith( RobolectricTestRunner.class )
public class HuaweiLeaderboardsTest
{
    /**
     * A new context is made for each test by signedIn(). Its events list is the only output the
     * tests inspect.
     */
    private ExampleContext context;
    private ILeaderboards leaderboards;


    /**
     * Runs before every test, so each test starts with a new context and a service that is already
     * signed in. The leaderboards object is taken from that service only after sign-in.
     */
    @Before
    public void signedIn() throws Exception
    {
        context = GameServicesExample.start();
        HuaweiGameService service = new HuaweiGameService( context );
        GameServicesExample.signIn( service, context );
        leaderboards = service.leaderboards();
    }

    /**
     * Throws IndexOutOfBoundsException when no event has been recorded, so call it only after
     * something has been sent.
     */
    private String[] lastEvent()
    {
        return context.events.get( context.events.size() - 1 );
    }

    /**
     * Submits each score in turn, tagged "tag <score>", then settles once so that every submission
     * finishes before the caller reads events. With no scores it only settles.
     */
    private void submit( String leaderboardId, long... scores ) throws Exception
    {
        for (long score : scores)
        {
            leaderboards.submitScore( leaderboardId, score, "tag " + score );
        }
        AirHost.settle();
    }

    /**
     * The scores of the last event, as "rank:score" each.
     */
    private String scores() throws Exception
    {
        // Element 1 of an event is its JSON data. For example, scores [{rank 1, score 30}, {rank
        // 2, score 20}] come out as "1:30 2:20".
        JSONArray list = new JSONObject( lastEvent()[1] ).getJSONArray( "scores" );
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.length(); i++)
        {
            s.append( i > 0 ? " " : "" ).append( list.getJSONObject( i ).getLong( "rank" ) ).append( ":" ).append( list.getJSONObject( i ).getLong( "score" ) );
        }
        return s.toString();
    }


    @Test
    public void loadLeaderboardsListsALeaderboardOnceItHasAScore() throws Exception
    {
        // The score is submitted first because the list is expected to show a leaderboard only
        // once it has a score.
        submit( "list_test", 1 );
        leaderboards.loadLeaderboards( true );
        AirHost.settle();

        assertEquals( "leaderboards:loaded", lastEvent()[0] );
        assertTrue( lastEvent()[1].contains( "\"id\":\"list_test\"" ) );
    }


    @Test
    public void submitScoreSucceedsOnlyWhenSignedIn() throws Exception
    {
        submit( "submit_test", 10 );
        assertEquals( "leaderboard:submitscore:success", lastEvent()[0] );

        // Clearing the signed-in account makes the next submit fail without resetting the context,
        // so the error event lands after the earlier success event.
        AccountAuthService.signedIn = null;
        submit( "submit_test", 20 );
        assertEquals( "leaderboard:submitscore:error", lastEvent()[0] );
    }


    @Test
    public void submitScoreWithAnEmptyLeaderboardIdSendsNothing() throws Exception
    {
        // Comparing the event count before and after shows that an empty id produces neither a
        // success nor an error event.
        int before = context.events.size();
        submit( "", 10 );

        assertEquals( before, context.events.size() );
    }


    @Test
    public void topScoresComeHighestFirstUpToTheCount() throws Exception
    {
        // Scores arrive as 10, 30, 20. With count 2 the load returns 30 at rank 1 and 20 at rank 2
        // and drops 10, so ranking follows score, not submission order.
        submit( "top_test", 10, 30, 20 );
        leaderboards.loadTopScores( "top_test", 2, "alltime", "public", true );
        AirHost.settle();

        assertEquals( "leaderboard:topscores:loaded", lastEvent()[0] );
        assertEquals( "1:30 2:20", scores() );

        // An id that never received a score yields the error event rather than an empty list.
        leaderboards.loadTopScores( "no_such_leaderboard", 2, "daily", "public", true );
        AirHost.settle();
        assertEquals( "leaderboard:topscores:error", lastEvent()[0] );
    }


    @Test
    public void playerCenteredScoresSurroundThePlayersBest() throws Exception
    {
        // Five scores from one player are submitted. With count 3 the result is 50, 40, 30 at
        // ranks 1 to 3, because the player's best is also the top of the board.
        submit( "centered_test", 10, 50, 40, 30, 20 );
        leaderboards.loadPlayerCenteredScores( "centered_test", 3, "weekly", "public", true );
        AirHost.settle();

        assertEquals( "leaderboard:playercenteredscores:loaded", lastEvent()[0] );
        assertEquals( "1:50 2:40 3:30", scores() );
    }


    @Test
    public void playerScoreIsThePlayersBestWithItsRank() throws Exception
    {
        // Submitting 7 and then 9 leaves 9 as the player's score at rank 1. The event's data
        // carries no "leaderboard" key.
        submit( "player_test", 7, 9 );
        leaderboards.loadPlayerScore( "player_test", "alltime", "public" );
        AirHost.settle();

        assertEquals( "leaderboard:playerscore:loaded", lastEvent()[0] );
        assertEquals( "1:9", scores() );
        assertFalse( new JSONObject( lastEvent()[1] ).has( "leaderboard" ) );
    }


    @Test
    public void aRequestPendingAtDisposeSendsNothing() throws Exception
    {
        submit( "dispose_test", 1 );
        // The count is taken after the submit has settled, so it already includes the submit's own
        // event. The load is queued, but dispose runs before settle, so its result must never
        // become an event.
        int before = context.events.size();
        leaderboards.loadTopScores( "dispose_test", 1, "alltime", "public", true );
        ((HuaweiLeaderboards) leaderboards).dispose();
        AirHost.settle();

        assertEquals( before, context.events.size() );
    }


    @Test
    public void leaderboardScreenSendsClosedWhenItCloses() throws Exception
    {
        leaderboards.displayLeaderboardUI( "screen_test" );
        AirHost.settle();
        // The screen opened by displayLeaderboardUI has already been settled, so closing it here
        // should make the closed event the last one recorded.
        context.closeScreen();

        assertEquals( "leaderboard:ui:closed", lastEvent()[0] );
    }
}
