// Stand-in for HMS game's RankingsClient (com.huawei.hms:game): leaderboards held in memory for the run, each made by its first score.
package com.huawei.hms.jos.games;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.ScreenActivity;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.ranking.Ranking;
import com.huawei.hms.jos.games.ranking.RankingScore;
import com.huawei.hms.jos.games.ranking.ScoreSubmissionInfo;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RankingsClient
{
    /**
     * The scores submitted to each leaderboard, in the order they came.
     */
    private static final Map<String, List<RankingScore>> rankings = new LinkedHashMap<String, List<RankingScore>>();

    private static final long DAY = 24L * 60 * 60 * 1000;

    private final Activity _activity;


    public static class RankingScores
    {
        private final Ranking _ranking;
        private final List<RankingScore> _scores;

        RankingScores( Ranking ranking, List<RankingScore> scores )
        {
            _ranking = ranking;
            _scores = scores;
        }

        public Ranking getRanking()
        {
            return _ranking;
        }

        public List<RankingScore> getRankingScores()
        {
            return _scores;
        }
    }


    RankingsClient( Activity activity )
    {
        _activity = activity;
    }


    public Task<List<Ranking>> getRankingSummary( boolean isRealTime )
    {
        return new Task<List<Ranking>>( () -> {
            List<Ranking> list = new ArrayList<Ranking>();
            for (String id : rankings.keySet())
            {
                list.add( new Ranking( id ) );
            }
            return list;
        } );
    }

    public Task<RankingScores> getRankingTopScores( String rankingId, int timeDimension, int maxResults, boolean isRealTime )
    {
        return new Task<RankingScores>( () -> {
            List<RankingScore> ranked = ranked( rankingId, timeDimension );
            return new RankingScores( new Ranking( rankingId ), ranked.subList( 0, Math.min( maxResults, ranked.size() ) ) );
        } );
    }

    /**
     * Up to maxResults scores around the signed-in player's best one; none when the player has
     * no score there.
     */
    public Task<RankingScores> getPlayerCenteredRankingScores( String rankingId, int timeDimension, int maxResults, boolean isRealTime )
    {
        return new Task<RankingScores>( () -> {
            List<RankingScore> ranked = ranked( rankingId, timeDimension );
            int best = best( ranked );
            int start = Math.max( 0, Math.min( best - maxResults / 2, ranked.size() - maxResults ) );
            List<RankingScore> scores = best < 0 ? new ArrayList<RankingScore>()
                    : ranked.subList( start, Math.min( ranked.size(), start + maxResults ) );
            return new RankingScores( new Ranking( rankingId ), scores );
        } );
    }

    public Task<RankingScore> getCurrentPlayerRankingScore( String rankingId, int timeDimension )
    {
        return new Task<RankingScore>( () -> {
            List<RankingScore> ranked = ranked( rankingId, timeDimension );
            int best = best( ranked );
            if (best < 0)
            {
                throw new ApiException( new Status( Status.NOT_FOUND, "The player has no score on " + rankingId ) );
            }
            return ranked.get( best );
        } );
    }

    /**
     * Fails while no account is signed in.
     */
    public Task<ScoreSubmissionInfo> submitScoreWithResult( String rankingId, long score, String scoreTips )
    {
        return new Task<ScoreSubmissionInfo>( () -> {
            Player player = new Player( AccountAuthService.account() );
            // Every submission is kept as its own entry, so one player can fill several places,
            // and a leaderboard appears here with its first score; the real service ranks each
            // player by a single best score and knows only leaderboards set up in AppGallery
            // Connect.
            rankings.computeIfAbsent( rankingId, id -> new ArrayList<RankingScore>() )
                    .add( new RankingScore( player, score, scoreTips, System.currentTimeMillis(), 0 ) );
            return new ScoreSubmissionInfo();
        } );
    }

    public Task<Intent> getRankingIntent( String rankingId )
    {
        return new Task<Intent>( () -> new Intent( _activity, ScreenActivity.class ) );
    }


    /**
     * The leaderboard's scores within the time dimension (0 the last day, 1 the last week, any
     * other all), highest first and ranked from 1.
     */
    private static List<RankingScore> ranked( String rankingId, int timeDimension ) throws ApiException
    {
        List<RankingScore> scores = rankings.get( rankingId );
        if (scores == null)
        {
            throw new ApiException( new Status( Status.NOT_FOUND, "No leaderboard " + rankingId ) );
        }
        long since = timeDimension == 0 ? System.currentTimeMillis() - DAY
                : timeDimension == 1 ? System.currentTimeMillis() - 7 * DAY : Long.MIN_VALUE;
        List<RankingScore> ranked = new ArrayList<RankingScore>();
        for (RankingScore s : scores)
        {
            if (s.getScoreTimestamp() >= since) ranked.add( s );
        }
        // Scores always rank highest first here, while a leaderboard set up in AppGallery Connect
        // can instead rank lower scores first.
        ranked.sort( Comparator.comparingLong( RankingScore::getPlayerRawScore ).reversed() );
        for (int i = 0; i < ranked.size(); i++)
        {
            RankingScore s = ranked.get( i );
            ranked.set( i, new RankingScore( s.getScoreOwnerPlayer(), s.getPlayerRawScore(), s.getScoreTips(), s.getScoreTimestamp(), i + 1 ) );
        }
        return ranked;
    }

    /**
     * The index of the signed-in player's best score in a ranked list, -1 when there is none.
     */
    private static int best( List<RankingScore> ranked ) throws Exception
    {
        String playerId = new Player( AccountAuthService.account() ).getPlayerId();
        for (int i = 0; i < ranked.size(); i++)
        {
            if (playerId.equals( ranked.get( i ).getScoreOwnerPlayer().getPlayerId() )) return i;
        }
        return -1;
    }
}
