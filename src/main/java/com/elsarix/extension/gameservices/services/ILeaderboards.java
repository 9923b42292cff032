/*
 * Leaderboard operations of a game service: listing boards, loading top, ranged, player-centred or
 * the player's own scores by timespan and collection strings, submitting a tagged score and
 * showing a board; loads return nothing.
 */
package com.elsarix.extension.gameservices.services;

public interface ILeaderboards
{
    boolean isSupported();

    void loadLeaderboards( Boolean reload );

    void loadTopScores( String leaderboardID, int maxResults, String timespan, String collection, Boolean reload );

    void loadScores( String leaderboardID, int start, int count, String timespan, String collection, Boolean reload );

    void loadPlayerCenteredScores( String leaderboardID, int count, String timespan, String collection, Boolean reload );

    void loadPlayerScore( String leaderboardId, String timespan, String collection );

    void submitScore( String leaderboardID, long score, String tag );

    void displayLeaderboardUI( String leaderboardId );
}
