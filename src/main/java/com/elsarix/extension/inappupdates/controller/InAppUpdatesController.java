/*
 * Each fetched AppUpdateInfo is kept in a map under a fresh UUID that the caller later passes back
 * to startUpdateFlowForResult; onActivityResult and the flexible install-state listener then tag
 * their events with one shared field, the identifier of the last started flow. The manager is
 * chosen once in the constructor, and dispose unregisters the listener and forgets every kept
 * info.
 */
package com.elsarix.extension.inappupdates.controller;

import android.app.Activity;
import android.content.Intent;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.extension.inappupdates.events.InAppUpdatesEvent;
import com.elsarix.extension.inappupdates.events.StateUpdatedEvent;
import com.elsarix.extension.inappupdates.utils.Errors;
import com.elsarix.extension.inappupdates.utils.Logger;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.ActivityResult;
import com.google.android.play.core.install.model.AppUpdateType;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Drives Google Play's in-app updates: fetches the update info, starts the update flow on the
 * AIR activity and reports its result and progress as events.
 */
public class InAppUpdatesController extends ActivityStateListener
{
    
    /*	--------------------------------------------------------------------------------------------
        PROPERTIES
        --------------------------------------------------------------------------------------------  */
    
    public static final String TAG = InAppUpdatesController.class.getSimpleName();
    
    /**
     * Request code of the update flow, matched in onActivityResult.
     */
    public static final int REQUEST_CODE_UPDATE = 0x1A9D;
    
    /**
     * A manager handed in before the controller is created (a test's or an example's
     * FakeAppUpdateManager); when null the Play Store's manager is used.
     */
    public static AppUpdateManager appUpdateManager = null;
    
    
    /**
     * Receives every event and supplies the activity the flow is shown on; set once in the
     * constructor.
     */
    private IActivityResultExtensionContext _extContext;
    
    /**
     * Either the injected appUpdateManager or Play's own, fixed for the life of this controller.
     */
    private AppUpdateManager _manager;
    
    /**
     * Infos by identifier; only dispose removes entries, so each successful fetch adds one more.
     */
    private Map<String, AppUpdateInfo> _appUpdateInfos = new HashMap<String, AppUpdateInfo>();
    
    /**
     * Identifier of the info whose update flow was started last.
     */
    private String _updateIdentifier = null;
    
    /**
     * Created and registered by the first FLEXIBLE start, then reused until dispose unregisters
     * it.
     */
    private InstallStateUpdatedListener _installStateUpdatedListener = null;
    
    
    
    
    /*	--------------------------------------------------------------------------------------------
        CONSTRUCTOR
        --------------------------------------------------------------------------------------------  */
    
    public InAppUpdatesController( IActivityResultExtensionContext context )
    {
        _extContext = context;
        // The static field is read only here, so changing it later does not affect a controller
        // already built.
        _manager = appUpdateManager != null ? appUpdateManager : AppUpdateManagerFactory.create( context.getActivity() );
    }
    
    
    public void dispose()
    {
        if (_installStateUpdatedListener != null)
        {
            // Without this the manager would keep dispatching install-state events to the context
            // after dispose.
            _manager.unregisterListener( _installStateUpdatedListener );
            _installStateUpdatedListener = null;
        }
        // Identifiers handed out earlier stop resolving, so startUpdateFlowForResult returns false
        // for them.
        _appUpdateInfos.clear();
    }
    
    
    
    
    /*	--------------------------------------------------------------------------------------------
        METHODS
        --------------------------------------------------------------------------------------------  */
    
    /**
     * Asks the manager for the update info; on success it is kept under a new identifier and
     * dispatched with it, a failure goes to Errors.
     */
    public boolean getAppUpdateInfo()
    {
        Logger.d( TAG, "getAppUpdateInfo()" );
        // The request is asynchronous: true below only means it was sent; the info arrives later
        // as GET_APP_UPDATE_INFO_SUCCESS, and a failure is passed to Errors instead.
        _manager.getAppUpdateInfo()
                .addOnSuccessListener( info -> {
                    // A new random identifier per result, so fetching twice leaves two map entries
                    // even for the same update.
                    String identifier = UUID.randomUUID().toString();
                    _appUpdateInfos.put( identifier, info );
                    _extContext.dispatchEvent(
                            InAppUpdatesEvent.GET_APP_UPDATE_INFO_SUCCESS,
                            InAppUpdatesEvent.formatForEvent( identifier, toJSONObject( info ) ) );
                } )
                .addOnFailureListener( e -> Errors.handleException( _extContext, e ) );
        return true;
    }
    
    
    /**
     * Starts the update flow of the info kept under identifier; false when there is no such info
     * or the flow could not start.
     */
    public boolean startUpdateFlowForResult( String identifier, int updateType ) throws Exception
    {
        Logger.d( TAG, "startUpdateFlowForResult( %s, %d )", identifier, updateType );
        AppUpdateInfo info = _appUpdateInfos.get( identifier );
        // An unknown or disposed identifier returns false before any listener is registered or
        // flow started.
        if (info == null)
        {
            return false;
        }
        // Only FLEXIBLE starts add the install-progress listener; an IMMEDIATE start registers
        // nothing, and a second flexible start reuses the listener already in place.
        if (updateType == AppUpdateType.FLEXIBLE && _installStateUpdatedListener == null)
        {
            // _updateIdentifier is read when each state arrives, not at registration, so progress
            // is tagged with the most recently started flow.
            _installStateUpdatedListener = state -> _extContext.dispatchEvent(
                    StateUpdatedEvent.UPDATED,
                    StateUpdatedEvent.formatForEvent( _updateIdentifier, state ) );
            _manager.registerListener( _installStateUpdatedListener );
        }
        // Set before starting so onActivityResult sees this identifier; it stays set even if the
        // flow does not start.
        _updateIdentifier = identifier;
        // The boolean says whether Play started the flow; its outcome returns through
        // onActivityResult under REQUEST_CODE_UPDATE, and any exception passes to the caller
        // through the throws clause.
        boolean started = _manager.startUpdateFlowForResult(
                info,
                _extContext.getActivity(),
                AppUpdateOptions.defaultOptions( updateType ),
                REQUEST_CODE_UPDATE );
        if (started)
        {
            // No info is attached, hence the null data; only the identifier links this event to
            // the earlier info.
            _extContext.dispatchEvent(
                    InAppUpdatesEvent.IN_APP_UPDATE_STARTED,
                    InAppUpdatesEvent.formatForEvent( identifier, null ) );
        }
        return started;
    }
    
    
    /**
     * Completes (installs) a downloaded flexible update.
     */
    public boolean completeUpdate()
    {
        Logger.d( TAG, "completeUpdate()" );
        // Like getAppUpdateInfo, true only means the call was made; a failure is reported through
        // Errors.
        _manager.completeUpdate()
                .addOnFailureListener( e -> Errors.handleException( _extContext, e ) );
        return true;
    }
    
    
    
    
    /*	--------------------------------------------------------------------------------------------
        EVENT HANDLERS
        --------------------------------------------------------------------------------------------  */
    
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Other request codes belong to other flows on the same activity and are ignored.
        if (requestCode != REQUEST_CODE_UPDATE)
        {
            return;
        }
        Logger.d( TAG, "onActivityResult( %d, %d )", requestCode, resultCode );
        // Result codes other than these three produce no event.
        switch (resultCode)
        {
            case Activity.RESULT_OK:
                _extContext.dispatchEvent(
                        InAppUpdatesEvent.IN_APP_UPDATE_COMPLETE,
                        InAppUpdatesEvent.formatForEvent( _updateIdentifier, null ) );
                break;
            case Activity.RESULT_CANCELED:
                _extContext.dispatchEvent(
                        InAppUpdatesEvent.IN_APP_UPDATE_CANCELLED,
                        InAppUpdatesEvent.formatForEvent( _updateIdentifier, null ) );
                break;
            // The raw resultCode is passed into the error event alongside the fixed message.
            case ActivityResult.RESULT_IN_APP_UPDATE_FAILED:
                _extContext.dispatchEvent(
                        InAppUpdatesEvent.IN_APP_UPDATE_FAILED,
                        InAppUpdatesEvent.formatForErrorEvent( _updateIdentifier, "In-app update failed", resultCode ) );
                break;
        }
    }
    
    
    
    
    /*	--------------------------------------------------------------------------------------------
        UTILITY MEHTODS
        --------------------------------------------------------------------------------------------  */
    
    private static JSONObject toJSONObject( AppUpdateInfo info )
    {
        // The fields are collected into one object; if a getter throws, the keys already put are
        // kept and the partial object is returned.
        JSONObject json = new JSONObject();
        try
        {
            json.putOpt( "updateAvailability", info.updateAvailability() );
            json.putOpt( "availableVersionCode", info.availableVersionCode() );
            json.putOpt( "installStatus", info.installStatus() );
            json.putOpt( "packageName", info.packageName() );
            // Both flags are sent so the caller can choose FLEXIBLE or IMMEDIATE for
            // startUpdateFlowForResult from one info.
            json.putOpt( "isFlexibleUpdateAllowed", info.isUpdateTypeAllowed( AppUpdateType.FLEXIBLE ) );
            json.putOpt( "isImmediateUpdateAllowed", info.isUpdateTypeAllowed( AppUpdateType.IMMEDIATE ) );
            json.putOpt( "clientVersionStalenessDays", info.clientVersionStalenessDays() );
            json.putOpt( "updatePriority", info.updatePriority() );
            json.putOpt( "bytesDownloaded", info.bytesDownloaded() );
            json.putOpt( "totalBytesToDownload", info.totalBytesToDownload() );
        }
        catch (Exception e)
        {
            
        }
        return json;
    }
    
}
