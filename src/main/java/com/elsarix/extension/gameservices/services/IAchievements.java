/*
 * Achievement operations of a game service: support and reset checks, loading, resetting,
 * revealing, unlocking, setting or adding steps and showing the achievements screen; the actions
 * return nothing.
 */
package com.elsarix.extension.gameservices.services;

public interface IAchievements
{
    boolean isSupported();

    boolean canResetAchievements();

    void loadAchievements( Boolean reload );

    void resetAchievements();

    void achievementReveal( String achievementId );

    void achievementUnlock( String achievementId );

    void achievementStepsSet( String achievementId, int steps );

    void achievementStepsIncrement( String achievementId, int steps );

    void displayAchievementsUI();
}
