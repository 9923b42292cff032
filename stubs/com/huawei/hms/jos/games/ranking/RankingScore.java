// Stand-in for HMS game's RankingScore (com.huawei.hms:game): one score on a leaderboard.
package com.huawei.hms.jos.games.ranking;

import com.huawei.hms.jos.games.player.Player;

public class RankingScore
{
    private final Player _owner;
    private final long _score;
    private final String _tips;
    private final long _timestamp;
    private final long _rank;


    public RankingScore( Player owner, long score, String tips, long timestamp, long rank )
    {
        _owner = owner;
        _score = score;
        _tips = tips;
        _timestamp = timestamp;
        _rank = rank;
    }


    public Player getScoreOwnerPlayer()
    {
        return _owner;
    }

    public long getPlayerRawScore()
    {
        return _score;
    }

    public String getScoreTips()
    {
        return _tips;
    }

    public long getScoreTimestamp()
    {
        return _timestamp;
    }

    /**
     * 1 for the highest score; 0 for a score as it was submitted, before it is ranked.
     */
    public long getPlayerRank()
    {
        return _rank;
    }
}
