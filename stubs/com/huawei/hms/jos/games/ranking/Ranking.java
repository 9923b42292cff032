// Stand-in for HMS game's Ranking (com.huawei.hms:game): a leaderboard.
package com.huawei.hms.jos.games.ranking;

public class Ranking
{
    private final String _id;


    public Ranking( String id )
    {
        _id = id;
    }

    public String getRankingId()
    {
        return _id;
    }
}
