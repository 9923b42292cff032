/*
 * Signs a player in before each test and then drives the achievements interface of the signed-in
 * service. The context records every event the extension sends as a code and data pair, and
 * AirHost.settle lets pending results arrive. Each change is checked with the loaded helper. It
 * loads all achievements, confirms that the newest event is achievements:loaded, and returns the
 * entry with the given id.
 */
package com.elsarix.extension.gameservices;

import com.elsarix.extension.gameservices.GameServicesExample.ExampleContext;
import com.elsarix.extension.gameservices.services.IAchievements;
import com.elsarix.extension.gameservices.services.huawei.HuaweiGameService;
import com.elsarix.host.AirHost;
import com.huawei.hms.jos.games.achievement.Achievement;
import com.huawei.hms.support.account.service.AccountAuthService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Achievements of a signed-in player, and their screen.
 */
@RunWith( RobolectricTestRunner.class )
public class HuaweiAchievementsTest
{
    private ExampleContext context;
    private IAchievements achievements;


    @Before
    public void signedIn() throws Exception
    {
        // The service is signed in before achievements is taken from it, so each test starts with
        // a signed-in player.
        context = GameServicesExample.start();
        HuaweiGameService service = new HuaweiGameService( context );
        GameServicesExample.signIn( service, context );
        achievements = service.achievements();
    }

    private String[] lastEvent()
    {
        return context.events.get( context.events.size() - 1 );
    }

    /**
     * Loads the achievements and returns the one of that id as the loaded event gives it.
     */
    private JSONObject loaded( String id ) throws Exception
    {
        achievements.loadAchievements( true );
        // The change made by a test has no settle of its own. This settle lets both that change
        // and the load finish before the last event is checked.
        AirHost.settle();
        assertEquals( "achievements:loaded", lastEvent()[0] );
        JSONArray list = new JSONObject( lastEvent()[1] ).getJSONArray( "achievements" );
        for (int i = 0; i < list.length(); i++)
        {
            if (id.equals( list.getJSONObject( i ).getString( "id" ) )) return list.getJSONObject( i );
        }
        // An id that is not in the list gives null, and the caller's getInt then throws.
        return null;
    }


    @Test
    public void loadAchievementsFailsWithNoOneSignedIn() throws Exception
    {
        // The sign-in state lives in this static field. Clearing it after setup leaves the service
        // with no account when the load runs.
        AccountAuthService.signedIn = null;
        achievements.loadAchievements( true );
        AirHost.settle();

        assertEquals( "achievements:error", lastEvent()[0] );
    }


    @Test
    public void revealShowsAHiddenAchievement() throws Exception
    {
        achievements.achievementReveal( "reveal_test" );

        assertEquals( Achievement.STATE_REVEALED, loaded( "reveal_test" ).getInt( "state" ) );
    }


    @Test
    public void unlockUnlocks() throws Exception
    {
        achievements.achievementUnlock( "unlock_test" );

        assertEquals( Achievement.STATE_UNLOCKED, loaded( "unlock_test" ).getInt( "state" ) );
    }


    @Test
    public void stepsSetReplacesTheSteps() throws Exception
    {
        achievements.achievementStepsSet( "set_test", 5 );
        // The second set replaces the first even though it is lower, so 3 is expected and not 5 or
        // 8.
        achievements.achievementStepsSet( "set_test", 3 );

        assertEquals( 3, loaded( "set_test" ).getInt( "steps" ) );
    }


    @Test
    public void stepsIncrementAddsToTheSteps() throws Exception
    {
        achievements.achievementStepsIncrement( "increment_test", 2 );
        // Increments add up: 2 + 3 = 5.
        achievements.achievementStepsIncrement( "increment_test", 3 );

        assertEquals( 5, loaded( "increment_test" ).getInt( "steps" ) );
    }


    @Test
    public void achievementsScreenSendsClosedWhenItCloses() throws Exception
    {
        achievements.displayAchievementsUI();
        // The screen opens only after settling, and closeScreen then reports it closed.
        AirHost.settle();
        context.closeScreen();

        assertEquals( "achievements:ui:closed", lastEvent()[0] );
    }
}
