package com.elsarix.extension.ironsource.controller;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.ironsource.controller.interstitials.InterstitialsController;
import com.elsarix.extension.ironsource.controller.rewardedvideo.RewardedVideoController;
import com.elsarix.extension.ironsource.utils.Errors;
import com.elsarix.extension.ironsource.utils.Logger;
import com.ironsource.mediationsdk.IronSource;

/**
 * Owns the interstitial and rewarded video controllers, creating each on first access and
 * disposing both together.
 */
public class IronSourceController extends ActivityStateListener
{
	public static final String TAG = IronSourceController.class.getSimpleName();
	
	/**
	 * Constructor<br>
	 * Stores the ANE context <br>
	 * @param context
	 */
	public IronSourceController( IExtensionContext context )
	{
		_extContext = context;
	}
	
	
	/**
	 * Disposes the ad unit controllers created so far
	 */
	public void dispose()
	{
		// Each field is cleared after disposal, so a later accessor call builds a fresh controller
		// instead of handing out a disposed one.
		if (_interstitials != null)
		{
			_interstitials.dispose();
			_interstitials = null;
		}
		if (_rewardedVideo != null)
		{
			_rewardedVideo.dispose();
			_rewardedVideo = null;
		}
	}
	
	
	/**
	 * The interstitials controller, created on first use
	 */
	public InterstitialsController interstitials()
	{
		if (_interstitials == null)
		{
			_interstitials = new InterstitialsController( _extContext );
		}
		return _interstitials;
	}
	
	
	/**
	 * The rewarded video controller, created on first use
	 */
	public RewardedVideoController rewardedVideo()
	{
		if (_rewardedVideo == null)
		{
			_rewardedVideo = new RewardedVideoController( _extContext );
		}
		return _rewardedVideo;
	}
	
	
	/**
	 * Returns true once the SDK has taken the user id
	 */
	public boolean setUserId( String userId )
	{
		Logger.d( TAG, "setUserId( %s )", userId );
		try
		{
			IronSource.setUserId( userId );
			return true;
		}
		catch (Exception e)
		{
			// The static-context overload is used, so the error event reaches AIR only while an
			// extension context exists.
			Errors.handleException( e );
		}
		// false means the SDK call threw; the exception never reaches the caller.
		return false;
	}
	
	
	
	
	private IExtensionContext _extContext;
	
	private InterstitialsController _interstitials = null;
	private RewardedVideoController _rewardedVideo = null;
	
}
