/*
 * Runs account operations on whichever user FirebaseAuth reports as current, looking that user up
 * afresh in every method rather than caching it. Each method hands the resulting Task to the
 * shared auth controller's report, along with an event code, a payload key and a mapper that turns
 * the task result into the payload. Requests whose Task carries no value go through updated, which
 * serializes the user object fetched at the start of the call. The token, link and unlink requests
 * instead map the Task's own result.
 */
package com.elsarix.extension.firebase.auth.controller;

import com.elsarix.extension.firebase.auth.FirebaseUtils;
import com.elsarix.extension.firebase.auth.util.Logger;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;

/**
 * Makes the requests of the user functions on the current user; each returns false when nobody
 * is signed in. Outcomes arrive as "user:&lt;operation&gt;:complete" with the user (or the token)
 * or ":error", through the auth controller.
 */
public class FirebaseUserController
{
	public static final String TAG = FirebaseUserController.class.getSimpleName();
	
	
	/**
	 * The auth controller passed here performs every report, so it must be set before any request
	 * method runs.
	 */
	public FirebaseUserController( FirebaseAuthController controller )
	{
		_controller = controller;
	}
	
	
	public boolean isAnonymous()
	{
		FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
		// False both when nobody is signed in and when a signed-in user is not anonymous.
		return user != null && user.isAnonymous();
	}
	
	public boolean getIdToken( boolean forceRefresh )
	{
		Logger.d( TAG, "getIdToken( %b )", forceRefresh );
		FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
		// The && short-circuits, so with no current user neither the token request nor report
		// runs; otherwise the payload under "token" is the token string taken from the task's
		// result.
		return user != null && _controller.report( "user:gettoken", user.getIdToken( forceRefresh ), "token", result -> result.getToken() );
	}
	
	public boolean updateEmail( String email )
	{
		Logger.d( TAG, "updateEmail( %s )", email );
		FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
		return user != null && updated( "user:updateemail", user, user.updateEmail( email ) );
	}
	
	public boolean updatePassword( String password )
	{
		// Only the call is logged, never the password itself.
		Logger.d( TAG, "updatePassword()" );
		FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
		return user != null && updated( "user:updatepassword", user, user.updatePassword( password ) );
	}
	
	public boolean updateProfile( UserProfileChangeRequest request )
	{
		Logger.d( TAG, "updateProfile()" );
		FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
		return user != null && updated( "user:updateprofile", user, user.updateProfile( request ) );
	}
	
	public boolean sendEmailVerification()
	{
		Logger.d( TAG, "sendEmailVerification()" );
		FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
		return user != null && updated( "user:sendemailverification", user, user.sendEmailVerification() );
	}
	
	public boolean deleteUser()
	{
		Logger.d( TAG, "deleteUser()" );
		FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
		return user != null && updated( "user:deleteuser", user, user.delete() );
	}
	
	public boolean reauthenticate( AuthCredential credential )
	{
		// The provider is read before the current-user check, so the credential is dereferenced
		// even when nobody is signed in.
		Logger.d( TAG, "reauthenticate( %s )", credential.getProvider() );
		FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
		return user != null && updated( "user:reauthenticate", user, user.reauthenticate( credential ) );
	}
	
	public boolean linkWithCredential( AuthCredential credential )
	{
		Logger.d( TAG, "linkWithCredential( %s )", credential.getProvider() );
		FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
		// The payload comes from the task's own result through the controller's USER mapper, not
		// from the user captured above.
		return user != null && _controller.report( "user:linkwithcredential", user.linkWithCredential( credential ), "user", FirebaseAuthController.USER );
	}
	
	public boolean unlink( String providerId )
	{
		Logger.d( TAG, "unlink( %s )", providerId );
		FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
		return user != null && _controller.report( "user:unlink", user.unlink( providerId ), "user", FirebaseAuthController.USER );
	}
	
	public boolean reload()
	{
		Logger.d( TAG, "reload()" );
		FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
		return user != null && updated( "user:reload", user, user.reload() );
	}
	
	
	/**
	 * Reports a request that changes the user with the user as it is once the request completes.
	 */
	private boolean updated( String code, final FirebaseUser user, Task<Void> task )
	{
		// The mapper ignores the task's Void result and serializes the FirebaseUser instance the
		// caller captured before starting the request.
		return _controller.report( code, task, "user", result -> FirebaseUtils.userToJSONObject( user ) );
	}
	
	
	/**
	 * Set once in the constructor and shared by every request method; never reassigned.
	 */
	private FirebaseAuthController _controller;
	
}
