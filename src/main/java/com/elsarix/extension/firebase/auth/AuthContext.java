/*
 * AIR native-extension context for Firebase Authentication on Android. It exposes the
 * ActionScript-callable functions and lazily owns a FirebaseAuthController, which it feeds the
 * activity results and lifecycle changes received from the AIR activity wrapper. Both listeners
 * are registered on construction and removed in dispose, which also disposes the controller.
 * Events travel back to ActionScript through dispatchEvent. If the asynchronous status dispatch
 * throws, dispatchEvent falls back to a delayed retry on the main thread.
 */
package com.elsarix.extension.firebase.auth;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.firebase.auth.controller.FirebaseAuthController;
import com.elsarix.extension.firebase.auth.functions.CreateUserWithEmailAndPasswordFunction;
import com.elsarix.extension.firebase.auth.functions.FetchSignInMethodsForEmailFunction;
import com.elsarix.extension.firebase.auth.functions.GetCurrentUserFunction;
import com.elsarix.extension.firebase.auth.functions.GetLanguageCodeFunction;
import com.elsarix.extension.firebase.auth.functions.ImplementationFunction;
import com.elsarix.extension.firebase.auth.functions.IsSignInWithEmailLinkFunction;
import com.elsarix.extension.firebase.auth.functions.IsSignedInFunction;
import com.elsarix.extension.firebase.auth.functions.IsSupportedFunction;
import com.elsarix.extension.firebase.auth.functions.SendPasswordResetEmailFunction;
import com.elsarix.extension.firebase.auth.functions.SendSignInLinkToEmailFunction;
import com.elsarix.extension.firebase.auth.functions.SetLanguageCodeFunction;
import com.elsarix.extension.firebase.auth.functions.SignInAnonymouslyFunction;
import com.elsarix.extension.firebase.auth.functions.SignInWithCredentialFunction;
import com.elsarix.extension.firebase.auth.functions.SignInWithCustomTokenFunction;
import com.elsarix.extension.firebase.auth.functions.SignInWithEmailAndPasswordFunction;
import com.elsarix.extension.firebase.auth.functions.SignInWithEmailLinkFunction;
import com.elsarix.extension.firebase.auth.functions.SignOutFunction;
import com.elsarix.extension.firebase.auth.functions.StartSignInWithProviderFunction;
import com.elsarix.extension.firebase.auth.functions.UseAppLanguageFunction;
import com.elsarix.extension.firebase.auth.functions.VerifyPhoneNumberFunction;
import com.elsarix.extension.firebase.auth.functions.VersionFunction;
import com.elsarix.extension.firebase.auth.functions.user.DeleteUserFunction;
import com.elsarix.extension.firebase.auth.functions.user.GetIdTokenFunction;
import com.elsarix.extension.firebase.auth.functions.user.IsAnonymousFunction;
import com.elsarix.extension.firebase.auth.functions.user.LinkWithCredentialFunction;
import com.elsarix.extension.firebase.auth.functions.user.ReauthenticateFunction;
import com.elsarix.extension.firebase.auth.functions.user.ReloadFunction;
import com.elsarix.extension.firebase.auth.functions.user.SendEmailVerificationFunction;
import com.elsarix.extension.firebase.auth.functions.user.UnlinkFunction;
import com.elsarix.extension.firebase.auth.functions.user.UpdateEmailFunction;
import com.elsarix.extension.firebase.auth.functions.user.UpdatePasswordFunction;
import com.elsarix.extension.firebase.auth.functions.user.UpdateProfileFunction;

import java.util.HashMap;
import java.util.Map;

public class AuthContext
        extends FREContext
        implements IExtensionContext, ActivityResultCallback, StateChangeCallback
{

    ///////////////////////////////////////////////////////////////////
    // CONSTANTS
    ///

    public final static String TAG = "AuthContext";

    public final static String IMPLEMENTATION = "Android";
    public final static String VERSION = "1.0";


    ///////////////////////////////////////////////////////////////////
    // VARIABLES
    ///

    public boolean enabled = true;


    /**
     * Created on the first controller() call; null until then, and again after dispose.
     */
    private FirebaseAuthController _controller = null;

    /**
     * Wrapper around the AIR host activity; this context is its activity-result and state-change
     * listener while the field is non-null.
     */
    private AndroidActivityWrapper _aaw;


    ///////////////////////////////////////////////////////////////////
    // LIFECYCLE
    ///

    public AuthContext()
    {
        super();

        // Registering here routes results and state changes to onActivityResult and
        // onActivityStateChanged for the life of the context, until dispose removes them.
        _aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
        _aaw.addActivityResultListener( this );
        _aaw.addActivityStateChangeListner( this );
    }


    @Override
    public void dispose()
    {
        // The wrapper is nulled only after both listeners are removed, so a second dispose call
        // skips this block.
        if ( _aaw != null )
        {
            _aaw.removeActivityResultListener( this );
            _aaw.removeActivityStateChangeListner( this );
            _aaw = null;
        }
        // The controller is disposed and dropped; a later controller() call would build a fresh
        // one.
        if ( _controller != null )
        {
            _controller.dispose();
            _controller = null;
        }
    }



    /////////////////////////////////////////////////////////////////
    // FUNCTIONS
    ///


    @Override
    public Map<String, FREFunction> getFunctions()
    {
        // A new map with new function objects is built on each call. Its keys are the names the
        // ActionScript side passes when calling into native code, and the user_ prefixed keys map
        // to the functions from the user subpackage.
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

        functionMap.put( "isSupported",                             new IsSupportedFunction() );
        functionMap.put( "version",                                 new VersionFunction() );
        functionMap.put( "implementation",                          new ImplementationFunction() );

        functionMap.put( "isSignedIn",                              new IsSignedInFunction() );
        functionMap.put( "getCurrentUser",                          new GetCurrentUserFunction() );
        functionMap.put( "signOut",                                 new SignOutFunction() );

        functionMap.put( "useAppLanguage",                          new UseAppLanguageFunction() );
        functionMap.put( "setLanguageCode",                         new SetLanguageCodeFunction() );
        functionMap.put( "getLanguageCode",                         new GetLanguageCodeFunction() );

        functionMap.put( "createUserWithEmailAndPassword",          new CreateUserWithEmailAndPasswordFunction() );
        functionMap.put( "signInWithEmailAndPassword",              new SignInWithEmailAndPasswordFunction() );
        functionMap.put( "sendPasswordResetEmail",                  new SendPasswordResetEmailFunction() );
        functionMap.put( "sendSignInLinkToEmail",                   new SendSignInLinkToEmailFunction() );
        functionMap.put( "isSignInWithEmailLink",                   new IsSignInWithEmailLinkFunction() );
        functionMap.put( "signInWithEmailLink",                     new SignInWithEmailLinkFunction() );

        functionMap.put( "fetchSignInMethodsForEmail",              new FetchSignInMethodsForEmailFunction() );

        functionMap.put( "signInAnonymously",                       new SignInAnonymouslyFunction() );
        functionMap.put( "signInWithCredential",                    new SignInWithCredentialFunction() );
        functionMap.put( "verifyPhoneNumber",                       new VerifyPhoneNumberFunction() );
        functionMap.put( "signInWithCustomToken",                   new SignInWithCustomTokenFunction() );
        functionMap.put( "startSignInWithProvider",                 new StartSignInWithProviderFunction() );

        functionMap.put( "user_isAnonymous",                        new IsAnonymousFunction() );
        functionMap.put( "user_getToken",                           new GetIdTokenFunction() );
        functionMap.put( "user_updateEmail",                        new UpdateEmailFunction() );
        functionMap.put( "user_updatePassword",                     new UpdatePasswordFunction() );
        functionMap.put( "user_updateProfile",                      new UpdateProfileFunction() );
        functionMap.put( "user_sendEmailVerification",              new SendEmailVerificationFunction() );
        functionMap.put( "user_deleteUser",                         new DeleteUserFunction() );

        functionMap.put( "user_reauthenticate",                     new ReauthenticateFunction() );
        functionMap.put( "user_linkWithCredential",                 new LinkWithCredentialFunction() );
        functionMap.put( "user_unlink",                             new UnlinkFunction() );
        functionMap.put( "user_reload",                             new ReloadFunction() );

        // Returned to the AIR runtime, which looks up functions by these keys.
        return functionMap;
    }


    /**
     * Lazily builds the controller, passing this context; repeated calls return the same instance
     * until dispose clears it.
     */
    public FirebaseAuthController controller()
    {
        if ( _controller == null )
        {
            _controller = new FirebaseAuthController( this );
        }
        return _controller;
    }


    /**
     * Configuration changes are part of StateChangeCallback but need no handling here, and the
     * controller is not told about them.
     */
    @Override
    public void onConfigurationChanged( Configuration newConfiguration )
    {
        // Not required
    }


    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Results are forwarded only once the controller exists; a result that arrives before the
        // first controller() call is dropped.
        if ( _controller != null )
        {
            // Request and result codes pass through unchanged, so the controller is left to pick
            // out its own request codes from every result the wrapper delivers.
            _controller.onActivityResult( requestCode, resultCode, data );
        }
    }


    @Override
    public void onActivityStateChanged( AndroidActivityWrapper.ActivityState activityState )
    {
        // Lifecycle changes follow the same rule: without a controller they are ignored rather
        // than creating one.
        if ( _controller == null )
        {
            return;
        }

        // Each handled state maps to the controller method of the same name; any other state
        // leaves the controller untouched.
        switch ( activityState )
        {
            case STARTED:
            {
                _controller.onStart();
            }
            // Each case ends in break, so exactly one controller callback runs per state change.
            break;

            case DESTROYED:
            {
                _controller.onDestroy();
            }
            break;

            case STOPPED:
            {
                _controller.onStop();
            }
            break;

            case PAUSED:
            {
                _controller.onPause();
            }
            break;

            case RESTARTED:
            {
                _controller.onRestart();
            }
            break;

            case RESUMED:
            {
                _controller.onResume();
            }
            break;
        }
    }


    /**
     * code and data are final so the delayed Runnable can capture them.
     */
    @Override
    public void dispatchEvent( final String code, final String data )
    {
        try
        {
            // dispatchStatusEventAsync hands the code and data to the ActionScript side as a
            // status event; an exception here triggers the retry below.
            dispatchStatusEventAsync( code, data );
        }
        catch ( Exception e )
        {
            // Retry later on the main thread through the extension's current context
            Handler handler = new Handler( Looper.getMainLooper() );
            // Posts to the main looper with a 500 ms delay, then dispatches through
            // AuthExtension.context rather than this instance, so the event goes to whatever
            // context that field holds at that moment.
            handler.postDelayed( new Runnable()
            {
                @Override
                public void run()
                {
                    AuthExtension.context.dispatchEvent( code, data );
                }
            },
            500 );
        }

    }


}
