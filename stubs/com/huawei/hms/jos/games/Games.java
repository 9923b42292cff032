// Stand-in for HMS game's Games (com.huawei.hms:game): the game service clients.
package com.huawei.hms.jos.games;

import android.app.Activity;

public class Games
{
    public static PlayersClient getPlayersClient( Activity activity )
    {
        return new PlayersClient();
    }

    public static AchievementsClient getAchievementsClient( Activity activity )
    {
        return new AchievementsClient( activity );
    }

    public static RankingsClient getRankingsClient( Activity activity )
    {
        return new RankingsClient( activity );
    }
}
