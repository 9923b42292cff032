/*
 * Keeps the Firebase Realtime Database handles that a host extension works with and gives them
 * string identifiers, so callers can refer to them later by identifier. Database-wide calls
 * (persistence, online or offline, purging writes) go straight to the SDK instance chosen by the
 * optional database URL. References and queries are wrapped in controllers and stored in two maps
 * that share one identifier space; callers look them up or dispose them by identifier. Every SDK
 * call catches exceptions, hands them to Errors.handleException and returns a sentinel ("" or
 * false) instead of throwing.
 */
package com.elsarix.extension.firebase.database.controller;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.firebase.database.utils.Errors;
import com.elsarix.extension.firebase.database.utils.Logger;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

import java.util.HashMap;
import java.util.UUID;

public class DatabaseController extends ActivityStateListener
{
    public static final String TAG = DatabaseController.class.getSimpleName();

    //
    //  VERSION
    //
    public String version()
    {
        return "21.0.0";
    }

    //
    //  CONTEXT
    //
    private IExtensionContext _extContext;

    //
    //  REFERENCES
    //
    private final HashMap<String, DatabaseReferenceController> _references;
    /**
     * Reference identifiers are derived from the path, while query identifiers are random UUIDs,
     * so one map lookup in disposeByIdentifier never has to guess which kind an identifier is.
     */
    private final HashMap<String, QueryController>              _queries;
    /**
     * null, like the "_" value checked in getDatabase, selects the default database instance.
     */
    private       String                                        _databaseUrl;

    //
    //  CONSTRUCTOR
    //
    public DatabaseController( IExtensionContext extContext )
    {
        _extContext = extContext;
        _references = new HashMap<>();
        _queries = new HashMap<>();
        _databaseUrl = null;
    }

    public void setDatabaseUrl( String databaseUrl )
    {
        Logger.d( TAG, "setDatabaseUrl( %b )", databaseUrl );
        _databaseUrl = databaseUrl;
    }

    private FirebaseDatabase getDatabase()
    {
        // The instance is resolved on every call, so a new URL only affects later calls;
        // controllers already stored keep the reference they were created with.
        if (_databaseUrl != null &&
            !_databaseUrl.equals( "_" ))
        {
            return FirebaseDatabase.getInstance( _databaseUrl );
        }
        else
        {
            return FirebaseDatabase.getInstance();
        }
    }

    //
    //  DISPOSE
    //
    public void dispose()
    {
        // Controllers created after this receive a null context from storeReference and
        // storeQuery.
        _extContext = null;
    }

    //
    //  API
    //
    public boolean setPersistenceEnabled( boolean enable )
    {
        Logger.d( TAG, "setPersistenceEnabled( %b )", enable );

        try
        {
            // The SDK accepts this only before the instance is first used; a later call throws,
            // gets reported and returns false.
            getDatabase().setPersistenceEnabled( enable );
            return true;
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return false;
    }

    public String getSdkVersion()
    {
        Logger.d( TAG, "getSdkVersion()" );
        try
        {
            return FirebaseDatabase.getSdkVersion();
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return "";
    }

    public String getReference( String path )
    {
        Logger.d( TAG, "getReference( %s )", path );

        try
        {
            final DatabaseReference dbref;
            // A null or empty path gives the root reference, whose identifier is "/".
            if (path != null && path.length() > 0)
            {
                dbref = getDatabase().getReference( path );
            }
            else
            {
                dbref = getDatabase().getReference();    // root reference
            }
            // Asking for the same path twice yields the same identifier and reuses the first
            // controller.
            return storeReference( dbref );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }

        return "";
    }

    public String getReferenceFromUrl( String url )
    {
        Logger.d( TAG, "getReferenceFromUrl( %s )", url );

        // A null or empty URL returns "" without reporting an error.
        if (url != null &&
            url.length() > 0)
        {
            try
            {
                // A URL the SDK rejects throws here; the failure is reported and "" is returned.
                final DatabaseReference dbref = getDatabase().getReferenceFromUrl( url );
                return storeReference( dbref );
            }
            catch (Exception e)
            {
                Errors.handleException( e );
            }
        }
        return "";
    }

    public void purgeOutstandingWrites()
    {
        Logger.d( TAG, "purgeOutstandingWrites()" );

        try
        {
            getDatabase().purgeOutstandingWrites();
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
    }

    public void goOnline()
    {
        Logger.d( TAG, "goOnline()" );

        try
        {
            getDatabase().goOnline();
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
    }

    public void goOffline()
    {
        Logger.d( TAG, "goOffline()" );

        try
        {
            getDatabase().goOffline();
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
    }

    public DatabaseReferenceController getReferenceByIdentifier( String dbrefIdentifier )
    {
        Logger.d( TAG, "getReferenceFromIdentifier( %s )", dbrefIdentifier );
        // Returns null for an unknown or already disposed identifier; no controller is created on
        // demand.
        return _references.get( dbrefIdentifier );
    }

    public QueryController getQueryByIdentifier( String queryIdentifier )
    {
        Logger.d( TAG, "getQueryByIdentifier( %s )", queryIdentifier );
        return _queries.get( queryIdentifier );
    }

    public void disposeByIdentifier( String identifier )
    {
        Logger.d( TAG, "disposeByIdentifier( %s )", identifier );
        // Both maps are checked, and each match is disposed before it is removed; an identifier
        // found in neither map is ignored.
        final DatabaseReferenceController ref = _references.get( identifier );
        if (ref != null)
        {
            ref.dispose();
            _references.remove( identifier );
        }
        final QueryController query = _queries.get( identifier );
        if (query != null)
        {
            query.dispose();
            _queries.remove( identifier );
        }
    }

    public String storeReference( DatabaseReference dbref )
    {
        if (dbref == null) return "";

        final String identifier = generateIdentifierForReference( dbref );
        // The existing controller is kept when the path is already stored, so its listeners and
        // transactions are not lost.
        if (!_references.containsKey( identifier ))
        {
            _references.put( identifier, new DatabaseReferenceController( identifier, _extContext, dbref ) );
        }
        return identifier;
    }

    public String storeQuery( Query query )
    {
        if (query == null) return "";

        // A fresh UUID per call means equal queries still get separate controllers and must each
        // be disposed.
        final String identifier = UUID.randomUUID().toString();
        _queries.put( identifier, new QueryController( identifier, _extContext, query ) );
        return identifier;
    }

    private String generateIdentifierForReference( DatabaseReference ref )
    {
        // The root has a null key and no parent, so the recursion ends there with "/". For
        // example, users/alice gives "/" + "users/" + "alice/" = "/users/alice/".
        String key = "/";
        if (ref.getKey() != null)
        {
            key = ref.getKey() + "/";
        }

        if (ref.getParent() != null)
        {
            return generateIdentifierForReference( ref.getParent() ) + key;
        }
        else
        {
            return key;
        }
    }

}
