/*
 * Adapts Huawei's account and game SDKs to the extension's game-service interface, and reports
 * each asynchronous outcome to the extension context as a named event with a string payload.
 * initialiseService sets up the SDK and starts the game client with this object as the
 * anti-addiction callback, then checks for a current player to set the signed-in flag before
 * dispatching "initialised". Sign-in runs either silently or through an activity round trip that
 * ends in onActivityResult, and both paths go through completeSignInProcess, which caches the
 * account and player and sets the flag. Sign-out and disconnect clear that same cached state.
 * Leaderboards and achievements objects are created on first use and reused, while the other
 * feature accessors return null.
 */
package com.elsarix.extension.gameservices.services.huawei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.DebugUtil;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.extension.gameservices.events.GameServicesEvent;
import com.elsarix.extension.gameservices.events.PlayerEvent;
import com.elsarix.extension.gameservices.services.IAchievements;
import com.elsarix.extension.gameservices.services.IAuthUtil;
import com.elsarix.extension.gameservices.services.IGameService;
import com.elsarix.extension.gameservices.services.ILeaderboards;
import com.elsarix.extension.gameservices.services.IPlayers;
import com.elsarix.extension.gameservices.services.IQuests;
import com.elsarix.extension.gameservices.services.ISavedGames;
import com.elsarix.extension.gameservices.services.IScreenRecording;
import com.elsarix.extension.gameservices.services.ITurnBasedMultiplayer;
import com.elsarix.extension.gameservices.services.Service;
import com.elsarix.extension.gameservices.services.huawei.achievements.HuaweiAchievements;
import com.elsarix.extension.gameservices.services.huawei.leaderboards.HuaweiLeaderboards;
import com.elsarix.extension.gameservices.utils.Errors;
import com.elsarix.extension.gameservices.utils.Logger;
import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.AGConnectOptionsBuilder;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AccountAuthResult;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.utils.ResourceLoaderUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * Extends ActivityStateListener so it can be registered to receive the sign-in intent's result,
 * and implements AntiAddictionCallback so the game client can call onExit.
 */
public class HuaweiGameService extends ActivityStateListener implements IGameService, AntiAddictionCallback
{
    public final static String TAG = HuaweiGameService.class.getSimpleName();

    /**
     * Request code that marks the sign-in intent's result in onActivityResult, where results with
     * any other code are ignored.
     */
    public final static int RC_HUAWEI_SIGN_IN_INTENT = 90302;

    private IActivityResultExtensionContext _extContext;
    private Service _service;

    /**
     * Set true only in the init success callback. A failed or still-pending init leaves it false.
     */
    private boolean _initialised     = false;
    /**
     * Last known sign-in state, written by the init, sign-in and sign-out callbacks rather than
     * read from the SDK on each call.
     */
    private boolean _isSignedIn      = false;
    /**
     * Set together with _player in completeSignInProcess and cleared together with it on sign-out.
     * getPlayer and loadPlayer can replace _player alone.
     */
    private AuthAccount _authAccount;
    private Player _player;

    /**
     * Both are created on first request and reused after that. dispose does not reset them.
     */
    private HuaweiLeaderboards  _leaderboards       = null;
    private HuaweiAchievements  _achievements       = null;

    public HuaweiGameService( IActivityResultExtensionContext extensionContext )
    {
        _extContext = extensionContext;
    }

    /**
     * Builds fresh params from the game default request on each call, so the sign-in intent,
     * silent sign-in and sign-out all use the same scope.
     */
    private AccountAuthParams getHuaweiIdParams() {
        return new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
    }

    /**
     * Probes the assets by opening and closing the file. Any IOException, including a missing
     * file, prints its stack trace and yields false.
     */
    private boolean configurationFileExists(Context context){
        try {
            InputStream is = context.getAssets().open("agconnect-services.json");
            is.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            //file does not exist
            return false;
        }
    }

    //////////////////////////////////////////////////////
    //
    //  INITIALISE
    //
    //////////////////////////////////////////////////////

    @Override
    public boolean initialiseService( Service service )
    {
        Logger.d(TAG, "initialiseService()");
        // Reset before the asynchronous init so that isInitialised reads false until the success
        // callback runs.
        _initialised = false;

        try
        {
            _service = service;

            Context context = _extContext.getActivity();

            HuaweiMobileServicesUtil.setApplication(_extContext.getActivity().getApplication());

            // AGConnect is initialised from the asset only when it is present. Otherwise this step
            // is skipped and the client init still goes ahead. The file is opened a second time
            // here, and that stream is handed to the builder.
            if (configurationFileExists(context)){
                AGConnectInstance.initialize(context, new AGConnectOptionsBuilder().setInputStream(context.getAssets().open("agconnect-services.json")));
            }

            AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;

            JosAppsClient client = JosApps.getJosAppsClient(_extContext.getActivity());
            ResourceLoaderUtil.setmContext(_extContext.getActivity());

            // The init is asynchronous. The true returned below only means the request was
            // started, and the outcome arrives later as "initialised" or "initialised_error".
            client.init(new AppParams(authParams, this))
            .addOnSuccessListener(result -> {
                Logger.d(TAG, "initialiseService::onSuccessListener()");
                _initialised = true;

                // After a successful init, a successful current-player task is taken to mean the
                // user is already signed in. "initialised" is dispatched whether that task
                // succeeds or fails.
                Games.getPlayersClient(_extContext.getActivity()).getCurrentPlayer()
                .addOnCompleteListener(new OnCompleteListener<Player>() {
                    @Override
                    public void onComplete(Task<Player> task) {
                        _isSignedIn = task.isSuccessful();
                        Logger.d(TAG, "initialiseService::getCurrentPlayer(): %b", _isSignedIn);
                        _extContext.dispatchEvent( "initialised", "" );
                    }
                });
            })
            .addOnFailureListener(error -> {
                // The SDK exception is mapped to a status code by HuaweiGameServiceUtils before it
                // is formatted into the error payload.
                int code = HuaweiGameServiceUtils.getStatusCodeForException(error);
                Logger.d(TAG, "initialiseService::onFailureListener( [%d:%s] )", code, error.getMessage());
                _extContext.dispatchEvent( "initialised_error", GameServicesEvent.formatForErrorEvent( code, error.getMessage() ) );
            });

            return true;
        }
        catch (Exception e)
        {
            // A synchronous exception from SDK setup or from opening the asset makes the method
            // return false, and no event is dispatched.
            Errors.handleException( e );
        }

        return false;
    }


    @Override
    public boolean register()
    {
        // Registration is not supported, so this always returns false.
        return false;
    }

    @Override
    public boolean isInitialised()
    {
        return _initialised;
    }



    @Override
    public void dispose()
    {
        // Only the context and service references are dropped. The cached player, account and
        // feature objects stay in place.
        _extContext = null;
        _service = null;
    }

    //////////////////////////////////////////////////////
    //
    //  AUTHENTICATION
    //
    //////////////////////////////////////////////////////

    @Override
    public boolean isSignedIn()
    {
        return _isSignedIn;
    }


    @Override
    public boolean signIn( boolean showDialogs )
    {
        Logger.d(TAG, "signIn( %b )", showDialogs);

        // The activity is read before the try block.
        Activity activity = _extContext.getActivity();

        try
        {
            // The explicit sign-in intent is used only when not signed in and showDialogs is
            // true; every other case tries a silent sign-in.
            if (!_isSignedIn && showDialogs)
            {
                Intent intent = AccountAuthManager.getService(activity, getHuaweiIdParams()).getSignInIntent();
                // Registers this listener before the intent is launched so that onActivityResult
                // receives the result, and the request code routes it to the sign-in handling
                // there.
                _extContext.registerActivityStateListener(this);
                _extContext.startActivityForResult(intent, RC_HUAWEI_SIGN_IN_INTENT);
            }
            else
            {
                // A successful silent sign-in does not signal success yet. completeSignInProcess
                // first has to fetch the game player.
                Task<AuthAccount> task = AccountAuthManager.getService(activity, getHuaweiIdParams()).silentSignIn();
                task.addOnSuccessListener(
                        result -> {
                            Logger.d(TAG, "signIn(silently): Authentication succeeded.");
                            completeSignInProcess(result);
                        }
                );
                task.addOnFailureListener(
                        error -> {
                            int code = HuaweiGameServiceUtils.getStatusCodeForException(error);
                            Logger.d(TAG, "signIn(silently): FAILED: %d", code);
                            // A silent failure clears the flag even if it was true, because this
                            // branch also runs when the user is already signed in.
                            _isSignedIn = false;
                            _extContext.dispatchEvent("signin:failed",
                                    GameServicesEvent.formatForErrorEvent(code, error.getMessage()));
                        });
            }

            // True means a sign-in attempt was started. The result arrives as "signin:success" or
            // "signin:failed".
            return true;
        }
        catch (Exception e)
        {
            // A synchronous exception returns false with no event dispatched.
            Errors.handleException( e );
        }
        return false;
    }


    /**
     * Second stage shared by both sign-in paths. The account counts as signed in only if the game
     * player fetch also succeeds. If that fetch fails, the flag is cleared and "signin:failed" is
     * sent even though account authentication passed.
     */
    private void completeSignInProcess( AuthAccount account )
    {
        Logger.d(TAG, "completeSignInProcess()");
        Task<Player> task = Games.getPlayersClient(_extContext.getActivity()).getGamePlayer();
        task.addOnSuccessListener(
            result -> {
                Player player = result;
                // The try block guards the logging. The account and player are stored first, so an
                // exception from a getter or from toJsonObject is printed but does not undo them
                // or stop the success event.
                try
                {
                    Logger.d(TAG, "completeSignInProcess(): SUCCESS");
                    _authAccount = account;
                    _player = player;

                    // Only whether an access token is present is logged, never its value.
                    Logger.d(TAG, "player: accessToken: %s", (player.getAccessToken() == null ? "null" : "<redacted>"));
                    Logger.d(TAG, "player: displayName: %s", _player.getDisplayName());
                    Logger.d(TAG, "player: unionId: %s", _player.getUnionId());
                    Logger.d(TAG, "player: openId: %s", _player.getOpenId());
                    Logger.d(TAG, "player: playerId: %s", _player.getPlayerId());
                    Logger.d(TAG, "player: image: %s", (_player.getHiResImageUri() == null ? "null" : _player.getHiResImageUri().toString()));
                    Logger.d(TAG, "player: icon: %s", (_player.getIconImageUri() != null ? _player.getIconImageUri().toString() : "null"));
                    Logger.d(TAG, "player: player sign: %s", _player.getPlayerSign());
                    Logger.d(TAG, "auth: player sign: %s", _authAccount.toJsonObject().toString());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Placed outside the try so that the flag and "signin:success" follow even when
                // the logging above threw.
                _isSignedIn = true;

                _extContext.dispatchEvent( "signin:success", "" );
            });
            task.addOnFailureListener(error -> {
                int code = HuaweiGameServiceUtils.getStatusCodeForException(error);
                Logger.d(TAG, "completeSignInProcess(): FAILED: %d", code);
                _isSignedIn = false;
                _extContext.dispatchEvent("signin:failed",
                                          GameServicesEvent.formatForErrorEvent(code, error.getMessage()));
            });
    }


    @Override
    public boolean signOut()
    {
        Logger.d(TAG, "signOut()");
        // When not signed in, nothing is sent to the SDK, and the method returns false with no
        // event.
        if (isSignedIn())
        {
            Task<Void> task = AccountAuthManager.getService(_extContext.getActivity(), getHuaweiIdParams()).signOut();
            // The completion listener runs on both success and failure, so the local state is
            // always cleared and "signout:success" is always dispatched once the task finishes.
            task.addOnCompleteListener(l -> {
                Logger.d(TAG,"signOut():complete");
                _authAccount = null;
                _player = null;
                _isSignedIn = false;
                _extContext.dispatchEvent( "signout:success", "" );
            });
            return true;
        }
        return false;
    }


    @Override
    public boolean disconnect()
    {
        Logger.d(TAG, "disconnect()");
        if (isSignedIn())
        {
            // Performs the same SDK sign-out as signOut and dispatches the same event, with no
            // extra step.
            Task<Void> task = AccountAuthManager.getService(_extContext.getActivity(), getHuaweiIdParams()).signOut();
            task.addOnCompleteListener(l -> {
                Logger.d(TAG,"disconnect():complete");
                _authAccount = null;
                _player = null;
                _isSignedIn = false;

                _extContext.dispatchEvent( "signout:success", "" );
            });
            return true;
        }
        return false;
    }


    @Override
    public IAuthUtil authUtil()
    {
        return null;
    }




    //////////////////////////////////////////////////////
    //
    //  PLAYERS
    //
    //////////////////////////////////////////////////////

    @Override
    public IPlayers players()
    {
        return null;
    }


    @Override
    public com.elsarix.extension.gameservices.objects.Player getPlayer()
    {
        Logger.d(TAG, "getPlayer()");
        // A cached player is converted and returned at once, paired with the cached account.
        if (_player != null)
        {
            return HuaweiGameServiceUtils.fromPlayer(_player, _authAccount);
        }
        // With no cached player, a fetch is started whose result only fills the cache for a later
        // call. This call returns null, and neither outcome sends an event. The signed-in flag is
        // not checked here.
        Task<Player> task = Games.getPlayersClient(_extContext.getActivity()).getGamePlayer();
        task.addOnSuccessListener(
                result -> {
                    Logger.d(TAG, "getPlayer(): SUCCESS");
                    _player = result;
                });
        task.addOnFailureListener(
                error -> {
                    int code = HuaweiGameServiceUtils.getStatusCodeForException(error);
                    Logger.d(TAG, "getPlayer(): FAILED: %d", code);
                });
        return null;
    }


    @Override
    public boolean loadPlayer()
    {
        Logger.d(TAG, "loadPlayer()");
        // Unlike getPlayer, this always fetches a fresh player and reports the result as an event.
        // It returns false with no event when the flag says the user is not signed in.
        if (isSignedIn())
        {
            Task<Player> task = Games.getPlayersClient(_extContext.getActivity()).getGamePlayer();
            task.addOnSuccessListener(
                    result -> {
                        Player player =  result;
                        Logger.d(TAG, "getPlayer(): SUCCESS");
                        _player = player;
                        // The payload pairs the fetched player with the cached _authAccount. That
                        // account is null when the flag was set only by initialiseService.
                        _extContext.dispatchEvent( "player:loaded",
                                PlayerEvent.formatForEvent(HuaweiGameServiceUtils.fromPlayer(player, _authAccount)) );
                    }).addOnFailureListener(error -> {
                        int code = HuaweiGameServiceUtils.getStatusCodeForException(error);
                        Logger.d(TAG, "getPlayer(): FAILED: %d", code);
                        _extContext.dispatchEvent( "player:error",
                                PlayerEvent.formatForError(code, (error == null ? "Unknown error" : error.getLocalizedMessage() ) ) );
                    });
            return true;
        }
        return false;
    }



    @Override
    public boolean loadPlayerIcon(com.elsarix.extension.gameservices.objects.Player player)
    {
        Logger.d(TAG, "loadPlayerIcon( %s )", player.iconUrl );
        // The download and decode run off the main thread, and the result comes back as
        // "player:icon:loaded" or "player:icon:error". The method returns true before either
        // happens.
        PlayerIconLoader task = new PlayerIconLoader(_extContext, player);
        task.execute();

        return true;
    }



    //////////////////////////////////////////////////////
    //
    //  ACHIEVEMENTS
    //
    //////////////////////////////////////////////////////

    @Override
    public ILeaderboards leaderboards()
    {
        // Created on first access and shared by all later callers.
        if (_leaderboards == null)
        {
            _leaderboards = new HuaweiLeaderboards(_extContext);
        }
        return _leaderboards;
    }


    @Override
    public IAchievements achievements()
    {
        if (_achievements == null)
        {
            _achievements = new HuaweiAchievements(_extContext);
        }
        return _achievements;
    }


    @Override
    public IQuests quests()
    {
        return null;
    }



    @Override
    public ISavedGames savedGames()
    {
        return null;
    }


    @Override
    public IScreenRecording recording()
    {
        return null;
    }



    @Override
    public ITurnBasedMultiplayer turnBasedMultiplayer()
    {
        return null;
    }



    //////////////////////////////////////////////////////
    //
    //  ACTIVITY
    //
    //////////////////////////////////////////////////////

    @Override
    public void loadInvites()
    {

    }


    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Logs the extras of the returned intent, or "null" when there is none.
        Logger.d(TAG, "onActivityResult( %d, %d, %s )", requestCode, resultCode, (data == null ? "null" : DebugUtil.bundleToString( data.getExtras() )) );
        // Only the sign-in request code is handled here. Any other result is ignored.
        if (RC_HUAWEI_SIGN_IN_INTENT == requestCode)
        {
            // No data, or an empty result string, dispatches "signin:failed" with code -1 before
            // any parsing is tried.
            if (data == null)
            {
                _extContext.dispatchEvent("signin:failed", GameServicesEvent.formatForErrorEvent( -1, "No data returned" ));
                return;
            }
            String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
            if (TextUtils.isEmpty(jsonSignInResult))
            {
                _extContext.dispatchEvent("signin:failed", GameServicesEvent.formatForErrorEvent( -1, "Sign-in result not available" ));
                return;
            }
            try
            {
                AccountAuthResult signInResult = new AccountAuthResult().fromJson(jsonSignInResult);
                Logger.d(TAG, "onActivityResult(): sign in result: [%d] %s", signInResult.getStatus().getStatusCode(), signInResult.toJson());
                // Status code 0 leads to completeSignInProcess with the parsed account, so the
                // intent path uses the same player fetch as silent sign-in. Any other code is
                // converted by HuaweiGameServiceUtils and sent with the SDK's status message.
                if (0 == signInResult.getStatus().getStatusCode())
                {
                    completeSignInProcess(signInResult.getAccount());
                }
                else
                {
                    _extContext.dispatchEvent("signin:failed",
                                              GameServicesEvent.formatForErrorEvent(HuaweiGameServiceUtils.convertStatusCode( signInResult.getStatus().getStatusCode() ),
                                                                                    signInResult.getStatus().getStatusMessage()));
                }
            }
            catch (Exception e)
            {
                // A parse or access failure is handled and reported as a generic failure with code
                // -1.
                Errors.handleException(e);
                _extContext.dispatchEvent("signin:failed", GameServicesEvent.formatForErrorEvent( -1, "Failed to read account information" ));
            }
        }
    }


    /**
     * Implement the onExit() method in AntiAddictionCallback.
     */
    public void onExit()
    {
        // The game client calls this because this object was passed in AppParams during
        // initialiseService. It is forwarded as "addiction_prevention" with an empty payload.
        Logger.d(TAG, "onExit()");
        _extContext.dispatchEvent("addiction_prevention", "" );
    }
}
