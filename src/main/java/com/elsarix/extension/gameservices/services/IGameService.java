/*
 * Contract for one game service backend: initialised for a Service value, it tracks sign-in, loads
 * the player and the player's icon, and hands out one interface per feature such as leaderboards
 * and achievements.
 */
package com.elsarix.extension.gameservices.services;

import com.elsarix.extension.gameservices.objects.Player;

public interface IGameService
{
    boolean initialiseService( Service service );

    boolean register();

    boolean isInitialised();

    void dispose();


    boolean isSignedIn();

    boolean signIn( boolean showDialogs );

    boolean signOut();

    boolean disconnect();

    IAuthUtil authUtil();


    IPlayers players();

    Player getPlayer();

    boolean loadPlayer();

    boolean loadPlayerIcon( Player player );


    ILeaderboards leaderboards();

    IAchievements achievements();

    IQuests quests();

    ISavedGames savedGames();

    IScreenRecording recording();

    ITurnBasedMultiplayer turnBasedMultiplayer();

    void loadInvites();
}
