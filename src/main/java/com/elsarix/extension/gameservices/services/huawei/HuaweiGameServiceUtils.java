package com.elsarix.extension.gameservices.services.huawei;

import com.elsarix.extension.gameservices.events.GameServicesEvent;
import com.elsarix.extension.gameservices.objects.Achievement;
import com.elsarix.extension.gameservices.objects.Leaderboard;
import com.elsarix.extension.gameservices.objects.LeaderboardScore;
import com.elsarix.extension.gameservices.objects.Player;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.ranking.Ranking;
import com.huawei.hms.jos.games.ranking.RankingScore;
import com.huawei.hms.support.account.result.AuthAccount;

/**
 * Turns HMS results and failures into the extension's objects and event data.
 */
public class HuaweiGameServiceUtils
{
    /**
     * The HMS status code of an ApiException; -1 for any other exception.
     */
    public static int getStatusCodeForException( Exception e )
    {
        // Only an ApiException carries an HMS status code. Every other exception reports -1, so
        // the code cannot tell those failures apart.
        if (e instanceof ApiException)
        {
            return ((ApiException)e).getStatusCode();
        }
        return -1;
    }


    /**
     * HMS sign-in status codes are reported to the caller as they are.
     */
    public static int convertStatusCode( int hmsStatusCode )
    {
        // An identity mapping: every HMS code passes through unchanged, and -1 stays -1.
        return hmsStatusCode;
    }


    public static String formatErrorForEvent( Exception e )
    {
        // e must be non-null. Its message may be null and is passed on as it is.
        return GameServicesEvent.formatForErrorEvent( getStatusCodeForException( e ), e.getMessage() );
    }


    /**
     * The account may be null; the player alone fills the extension's Player.
     */
    public static Player fromPlayer( com.huawei.hms.jos.games.player.Player player, AuthAccount account )
    {
        Player p = new Player();
        p.id = player.getPlayerId();
        p.displayName = player.getDisplayName();
        // A null URI gives a null iconUrl, which Player.toJSONObject then leaves out of the event.
        p.iconUrl = (player.getIconImageUri() == null ? null : player.getIconImageUri().toString());
        return p;
    }


    public static Achievement fromAchievement( com.huawei.hms.jos.games.achievement.Achievement achievement )
    {
        Achievement a = new Achievement();
        a.id = achievement.getId();
        a.state = achievement.getState();
        // steps holds the reached steps that HMS reports for this achievement.
        a.steps = achievement.getReachedSteps();
        return a;
    }


    /**
     * Null when the scores came without their ranking.
     */
    public static Leaderboard leaderboardFromRanking( Ranking ranking )
    {
        if (ranking == null)
        {
            return null;
        }
        Leaderboard leaderboard = new Leaderboard();
        leaderboard.id = ranking.getRankingId();
        return leaderboard;
    }


    public static LeaderboardScore fromRankingScore( RankingScore score )
    {
        LeaderboardScore s = new LeaderboardScore();
        s.rank = score.getPlayerRank();
        s.score = score.getPlayerRawScore();
        s.tag = score.getScoreTips();
        // The owner player is read twice and must be non-null here, or this throws.
        s.playerId = score.getScoreOwnerPlayer().getPlayerId();
        s.displayName = score.getScoreOwnerPlayer().getDisplayName();
        return s;
    }
}
