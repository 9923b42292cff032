// Stand-in for HMS game's AchievementsClient (com.huawei.hms:game): achievements held in memory for the run, each made when first named.
package com.huawei.hms.jos.games;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.ScreenActivity;
import com.huawei.hms.jos.games.achievement.Achievement;
import com.huawei.hms.support.account.service.AccountAuthService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AchievementsClient
{
    private static final Map<String, Achievement> achievements = new LinkedHashMap<String, Achievement>();

    private final Activity _activity;


    AchievementsClient( Activity activity )
    {
        _activity = activity;
    }


    /**
     * Fails while no account is signed in.
     */
    public Task<List<Achievement>> getAchievementList( boolean forceReload )
    {
        return new Task<List<Achievement>>( () -> {
            AccountAuthService.account();
            return new ArrayList<Achievement>( achievements.values() );
        } );
    }

    public void visualize( String achievementId )
    {
        Achievement a = achievement( achievementId );
        if (a.getState() == Achievement.STATE_HIDDEN)
        {
            a.setState( Achievement.STATE_REVEALED );
        }
    }

    public void reach( String achievementId )
    {
        achievement( achievementId ).setState( Achievement.STATE_UNLOCKED );
    }

    public void makeSteps( String achievementId, int stepsNum )
    {
        // Steps never unlock the achievement here, while the real service unlocks it once its
        // steps reach the total.
        achievement( achievementId ).setReachedSteps( stepsNum );
    }

    public void grow( String achievementId, int incrementNum )
    {
        Achievement a = achievement( achievementId );
        a.setReachedSteps( a.getReachedSteps() + incrementNum );
    }

    public Task<Intent> getShowAchievementListIntent()
    {
        return new Task<Intent>( () -> new Intent( _activity, ScreenActivity.class ) );
    }


    private static Achievement achievement( String id )
    {
        if (id == null || id.isEmpty())
        {
            throw new IllegalArgumentException( "An achievement id is needed" );
        }
        // An unknown id makes a new hidden achievement here, while the real service accepts only
        // achievements set up in AppGallery Connect.
        return achievements.computeIfAbsent( id, Achievement::new );
    }
}
