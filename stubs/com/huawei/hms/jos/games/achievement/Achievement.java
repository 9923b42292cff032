// Stand-in for HMS game's Achievement (com.huawei.hms:game): an achievement's state and steps.
package com.huawei.hms.jos.games.achievement;

public class Achievement
{
    public static final int STATE_HIDDEN   = 0;
    public static final int STATE_REVEALED = 1;
    public static final int STATE_UNLOCKED = 2;

    private final String _id;
    private int _state = STATE_HIDDEN;
    private int _steps = 0;


    public Achievement( String id )
    {
        _id = id;
    }


    public String getId()
    {
        return _id;
    }

    public int getState()
    {
        return _state;
    }

    public int getReachedSteps()
    {
        return _steps;
    }


    /**
     * Stand-in side: AchievementsClient changes the state and steps.
     */
    public void setState( int state )
    {
        _state = state;
    }

    public void setReachedSteps( int steps )
    {
        _steps = steps;
    }
}
