/*
 * Wraps the FirebaseAuth singleton for the extension's auth functions: synchronous queries return
 * straight from FirebaseAuth.getInstance(), while each asynchronous request hands its Task to
 * report. Report attaches a completion listener that turns the outcome into an event on the stored
 * extension context. Results pass through a ResultFormatter before AuthEvent.formatForEvent wraps
 * them under a named key, and failures go through AuthEvent.formatForErrorEvent. Phone
 * verification adds its own callbacks and reuses report when the code is verified automatically.
 * Every listener and callback shares the one context field, so once dispose nulls it, later
 * outcomes are dropped.
 */
package com.elsarix.extension.firebase.auth.controller;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.firebase.auth.AuthContext;
import com.elsarix.extension.firebase.auth.FirebaseUtils;
import com.elsarix.extension.firebase.auth.events.AuthEvent;
import com.elsarix.extension.firebase.auth.util.Errors;
import com.elsarix.extension.firebase.auth.util.Logger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.OAuthProvider;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;

import org.json.JSONArray;

import java.util.concurrent.TimeUnit;

/**
 * Makes the requests of the auth functions. Each asynchronous request returns true at once, and
 * its outcome arrives later as an "auth:&lt;operation&gt;:complete" or ":error" event.
 */
public class FirebaseAuthController extends ActivityStateListener
{
	public static final String TAG = FirebaseAuthController.class.getSimpleName();
	
	
	/**
	 * Turns a request's result into the value of its complete event.
	 */
	interface ResultFormatter<T>
	{
		/**
		 * May throw; report catches the exception, hands it to Errors and still sends the complete
		 * event, with a null value.
		 */
		Object format( T result ) throws Exception;
	}
	
	/**
	 * Shared formatter for every request that yields an AuthResult: the signed-in user as the JSON
	 * object FirebaseUtils builds from it.
	 */
	static final ResultFormatter<AuthResult> USER = result -> FirebaseUtils.userToJSONObject( result.getUser() );
	
	
	/**
	 * Constructor<br>
	 * Stores the ANE context <br>
	 * @param context
	 */
	public FirebaseAuthController( IExtensionContext context )
	{
		_extContext = context;
	}
	
	
	/**
	 * Disposes; outcomes that arrive later are dropped.
	 */
	public void dispose()
	{
		// Listeners and phone callbacks check this field before dispatching, so clearing it is
		// what silences requests still pending.
		_extContext = null;
	}
	
	
	/**
	 * Returns the version of the extension library
	 */
	public String version()
	{
		return AuthContext.VERSION;
	}
	
	
	public FirebaseUserController user()
	{
		// Created on first use and reused afterwards; it is handed this controller.
		if (_user == null)
		{
			_user = new FirebaseUserController( this );
		}
		return _user;
	}
	
	
	//
	//	USER
	//
	
	public boolean isSignedIn()
	{
		// True exactly when FirebaseAuth holds a current user; no request is made.
		return getCurrentUser() != null;
	}
	
	public FirebaseUser getCurrentUser()
	{
		return FirebaseAuth.getInstance().getCurrentUser();
	}
	
	public boolean signOut()
	{
		Logger.d( TAG, "signOut()" );
		// Synchronous, so no event follows; the true result only says the call was made.
		FirebaseAuth.getInstance().signOut();
		return true;
	}
	
	
	//
	//	LANGUAGE
	//
	
	public boolean useAppLanguage()
	{
		// Both language setters act at once and report nothing back by event.
		FirebaseAuth.getInstance().useAppLanguage();
		return true;
	}
	
	public boolean setLanguageCode( String code )
	{
		FirebaseAuth.getInstance().setLanguageCode( code );
		return true;
	}
	
	public String getLanguageCode()
	{
		return FirebaseAuth.getInstance().getLanguageCode();
	}
	
	
	//
	//	EMAIL
	//
	
	public boolean createUserWithEmailAndPassword( String email, String password )
	{
		Logger.d( TAG, "createUserWithEmailAndPassword( %s )", email );
		// The complete event carries the new, signed-in user under "user".
		return report( "auth:createuserwithemailandpassword",
				FirebaseAuth.getInstance().createUserWithEmailAndPassword( email, password ), "user", USER );
	}
	
	public boolean signInWithEmailAndPassword( String email, String password )
	{
		Logger.d( TAG, "signInWithEmailAndPassword( %s )", email );
		return report( "auth:signinwithemailandpassword",
				FirebaseAuth.getInstance().signInWithEmailAndPassword( email, password ), "user", USER );
	}
	
	public boolean sendPasswordResetEmail( final String email, ActionCodeSettings settings )
	{
		Logger.d( TAG, "sendPasswordResetEmail( %s )", email );
		// The Task has no result worth sending, so the formatter ignores it and the complete event
		// echoes the address under "email".
		return report( "auth:sendpasswordresetemail",
				FirebaseAuth.getInstance().sendPasswordResetEmail( email, settings ), "email", result -> email );
	}
	
	public boolean sendSignInLinkToEmail( final String email, ActionCodeSettings settings )
	{
		Logger.d( TAG, "sendSignInLinkToEmail( %s )", email );
		// Same shape as the reset email: the complete event names the address the link went to.
		return report( "auth:sendsigninlinktoemail",
				FirebaseAuth.getInstance().sendSignInLinkToEmail( email, settings ), "email", result -> email );
	}
	
	public boolean isSignInWithEmailLink( String link )
	{
		// Answered synchronously, with no event.
		return FirebaseAuth.getInstance().isSignInWithEmailLink( link );
	}
	
	public boolean signInWithEmailLink( String email, String link )
	{
		Logger.d( TAG, "signInWithEmailLink( %s )", email );
		return report( "auth:signinwithemaillink",
				FirebaseAuth.getInstance().signInWithEmailLink( email, link ), "user", USER );
	}
	
	public boolean fetchSignInMethodsForEmail( String email )
	{
		Logger.d( TAG, "fetchSignInMethodsForEmail( %s )", email );
		// The result's method list is wrapped in a JSONArray and sent under "signInMethods"; an
		// empty list gives an empty array.
		return report( "auth:fetchsigninmethodsforemail",
				FirebaseAuth.getInstance().fetchSignInMethodsForEmail( email ), "signInMethods",
				result -> new JSONArray( result.getSignInMethods() ) );
	}
	
	
	//
	//	OTHER SIGN-INS
	//
	
	public boolean signInAnonymously()
	{
		Logger.d( TAG, "signInAnonymously()" );
		return report( "auth:signinanonymously", FirebaseAuth.getInstance().signInAnonymously(), "user", USER );
	}
	
	public boolean signInWithCredential( AuthCredential credential )
	{
		// Only the provider id is logged, never the credential itself.
		Logger.d( TAG, "signInWithCredential( %s )", credential.getProvider() );
		return report( "auth:signinwithcredential", FirebaseAuth.getInstance().signInWithCredential( credential ), "user", USER );
	}
	
	public boolean signInWithCustomToken( String token )
	{
		// The token is left out of the log line.
		Logger.d( TAG, "signInWithCustomToken()" );
		return report( "auth:signinwithcustomtoken", FirebaseAuth.getInstance().signInWithCustomToken( token ), "user", USER );
	}
	
	public boolean startSignInWithProvider( OAuthProvider provider )
	{
		Logger.d( TAG, "startSignInWithProvider( %s )", provider.getProviderId() );
		// The provider flow is started from the extension's activity, so the context must supply
		// one here.
		return report( "auth:startsigninwithprovider",
				FirebaseAuth.getInstance().startActivityForSignInWithProvider( _extContext.getActivity(), provider ), "user", USER );
	}
	
	/**
	 * The verification id arrives as "auth:verifyphonenumber:codesent"; with the SMS code it makes
	 * the phone credential to sign in with. A code read without the user signs in at once.
	 */
	public boolean verifyPhoneNumber( String phoneNumber )
	{
		Logger.d( TAG, "verifyPhoneNumber( %s )", phoneNumber );
		// setTimeout bounds the wait for the code to 60 seconds, and the activity is given to the
		// builder for its verification flow.
		PhoneAuthOptions options = PhoneAuthOptions.newBuilder( FirebaseAuth.getInstance() )
				.setPhoneNumber( phoneNumber )
				.setTimeout( 60L, TimeUnit.SECONDS )
				.setActivity( _extContext.getActivity() )
				.setCallbacks( new PhoneAuthProvider.OnVerificationStateChangedCallbacks()
				{
					@Override
					public void onCodeSent( String verificationId, PhoneAuthProvider.ForceResendingToken token )
					{
						// Same dispose guard as report: no context, no event.
						if (_extContext == null) return;
						_extContext.dispatchEvent( "auth:verifyphonenumber:codesent",
								AuthEvent.formatForEvent( "verificationId", verificationId ) );
					}
					
					@Override
					public void onVerificationCompleted( PhoneAuthCredential credential )
					{
						// An automatic verification signs in straight away, and that sign-in's
						// outcome is sent under "auth:verifyphonenumber", so it arrives as
						// ":complete" with the user or as ":error".
						report( "auth:verifyphonenumber", FirebaseAuth.getInstance().signInWithCredential( credential ), "user", USER );
					}
					
					@Override
					public void onVerificationFailed( FirebaseException e )
					{
						// Failures of the verification itself come here rather than through
						// report, with the same error formatting.
						if (_extContext == null) return;
						_extContext.dispatchEvent( "auth:verifyphonenumber:error", AuthEvent.formatForErrorEvent( e ) );
					}
				} )
				.build();
		// Starts verification and returns at once; true means only that the request was sent.
		PhoneAuthProvider.verifyPhoneNumber( options );
		return true;
	}
	
	
	/**
	 * Reports the request's outcome when it completes, as "&lt;code&gt;:complete" with
	 * { key: the formatted result } or "&lt;code&gt;:error" with the error's code and message.
	 */
	<T> boolean report( final String code, Task<T> task, final String key, final ResultFormatter<T> formatter )
	{
		// A Task that has already finished still calls the listener, so attaching after the
		// request starts loses no outcome.
		task.addOnCompleteListener( new OnCompleteListener<T>()
		{
			@Override
			public void onComplete( Task<T> completed )
			{
				// A request that completes after dispose has no context to report to.
				if (_extContext == null) return;
				// isSuccessful is false for failed and for cancelled Tasks alike, and both go to
				// the error branch.
				if (completed.isSuccessful())
				{
					// Stays null when the formatter throws, so the complete event is still sent,
					// with a null value, after Errors has the exception.
					Object value = null;
					try
					{
						value = formatter.format( completed.getResult() );
					}
					catch (Exception e)
					{
						Errors.handleException( e );
					}
					// The event code is the request code plus ":complete", e.g.
					// "auth:signinanonymously" becomes "auth:signinanonymously:complete".
					_extContext.dispatchEvent( code + ":complete", AuthEvent.formatForEvent( key, value ) );
				}
				else
				{
					_extContext.dispatchEvent( code + ":error", AuthEvent.formatForErrorEvent( completed.getException() ) );
				}
			}
		} );
		// True only means the listener is attached; the outcome comes later as the event.
		return true;
	}
	
	
	
	/**
	 * Null after dispose; every callback checks it before dispatching.
	 */
	private IExtensionContext _extContext;
	
	/**
	 * Built lazily by user().
	 */
	private FirebaseUserController _user;
	
}
