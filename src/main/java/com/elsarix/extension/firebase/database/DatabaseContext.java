/*
 * Holds the Firebase database extension's state for one AIR context. It registers the native
 * functions ActionScript may call, creates the database controller lazily and tears it down on
 * dispose. Function classes receive this context and reach the database through controller(),
 * which builds one DatabaseController bound to this context on the first call. Results flow back
 * through dispatchEvent, which sends status events asynchronously and, when sending throws,
 * retries on the main thread through the extension's current context.
 */
package com.elsarix.extension.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.firebase.database.controller.DatabaseController;
import com.elsarix.extension.firebase.database.functions.GetReferenceFromUrlFunction;
import com.elsarix.extension.firebase.database.functions.GetReferenceFunction;
import com.elsarix.extension.firebase.database.functions.GetSdkVersionFunction;
import com.elsarix.extension.firebase.database.functions.GoOfflineFunction;
import com.elsarix.extension.firebase.database.functions.GoOnlineFunction;
import com.elsarix.extension.firebase.database.functions.ImplementationFunction;
import com.elsarix.extension.firebase.database.functions.IsSupportedFunction;
import com.elsarix.extension.firebase.database.functions.PurgeOutstandingWritesFunction;
import com.elsarix.extension.firebase.database.functions.SetDatabaseUrlFunction;
import com.elsarix.extension.firebase.database.functions.SetPersistenceEnabledFunction;
import com.elsarix.extension.firebase.database.functions.VersionFunction;
import com.elsarix.extension.firebase.database.functions.databasereference.ChildFunction;
import com.elsarix.extension.firebase.database.functions.databasereference.DisposeFunction;
import com.elsarix.extension.firebase.database.functions.databasereference.GetKeyFunction;
import com.elsarix.extension.firebase.database.functions.databasereference.GetParentFunction;
import com.elsarix.extension.firebase.database.functions.databasereference.GetRootFunction;
import com.elsarix.extension.firebase.database.functions.databasereference.OnceFunction;
import com.elsarix.extension.firebase.database.functions.databasereference.PushFunction;
import com.elsarix.extension.firebase.database.functions.databasereference.RemoveValueFunction;
import com.elsarix.extension.firebase.database.functions.databasereference.ResultForTransactionFunction;
import com.elsarix.extension.firebase.database.functions.databasereference.RunTransactionFunction;
import com.elsarix.extension.firebase.database.functions.databasereference.SetValueFunction;
import com.elsarix.extension.firebase.database.functions.databasereference.UpdateChildrenFunction;
import com.elsarix.extension.firebase.database.functions.databasereference.disconnect.CancelFunction;
import com.elsarix.extension.firebase.database.functions.databasereference.query.AddChildListenerFunction;
import com.elsarix.extension.firebase.database.functions.databasereference.query.AddValueListenerFunction;
import com.elsarix.extension.firebase.database.functions.databasereference.query.EndAtFunction;
import com.elsarix.extension.firebase.database.functions.databasereference.query.EqualToFunction;
import com.elsarix.extension.firebase.database.functions.databasereference.query.LimitToFirstFunction;
import com.elsarix.extension.firebase.database.functions.databasereference.query.LimitToLastFunction;
import com.elsarix.extension.firebase.database.functions.databasereference.query.OrderByChildFunction;
import com.elsarix.extension.firebase.database.functions.databasereference.query.OrderByKeyFunction;
import com.elsarix.extension.firebase.database.functions.databasereference.query.OrderByPriorityFunction;
import com.elsarix.extension.firebase.database.functions.databasereference.query.OrderByValueFunction;
import com.elsarix.extension.firebase.database.functions.databasereference.query.RemoveChildListenerFunction;
import com.elsarix.extension.firebase.database.functions.databasereference.query.RemoveValueListenerFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * Bridges the AIR runtime to the Firebase database controller.
 */
public class DatabaseContext
        extends FREContext
        implements IExtensionContext
{

    ///////////////////////////////////////////////////////////////////
    // CONSTANTS
    ///

    public final static String TAG = "DatabaseContext";


    ///////////////////////////////////////////////////////////////////
    // VARIABLES
    ///

    public boolean enabled = true;


    /**
     * Null until controller() first runs, and again after dispose; owned by this context.
     */
    private DatabaseController _controller = null;


    ///////////////////////////////////////////////////////////////////
    // LIFECYCLE
    ///

    @Override
    public void dispose()
    {
        // Guards against dispose running before any function has used the controller, or running
        // twice.
        if ( _controller != null )
        {
            _controller.dispose();
            // Clearing the field makes a later controller() call build a fresh controller rather
            // than return the disposed one.
            _controller = null;
        }
    }



    /////////////////////////////////////////////////////////////////
    // FUNCTIONS
    ///


    @Override
    public Map<String, FREFunction> getFunctions()
    {
        // Keys are the names the ActionScript side calls. Names prefixed "databaseReference_" act
        // on a reference id, "databaseReference_onDisconnect_" on its onDisconnect, and "query_"
        // on a reference or query id.
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

        // A fresh map and fresh function instances are built on every call, so no function object
        // is shared between two returned maps.
        functionMap.put( "isSupported",                             new IsSupportedFunction() );
        functionMap.put( "version",                                 new VersionFunction() );
        functionMap.put( "implementation",                          new ImplementationFunction() );

        // Global database calls that are not tied to a reference id.
        functionMap.put( "getSdkVersion",                           new GetSdkVersionFunction() );
        functionMap.put( "setDatabaseUrl",                          new SetDatabaseUrlFunction() );
        functionMap.put( "setPersistenceEnabled",                   new SetPersistenceEnabledFunction() );
        functionMap.put( "getReference",                            new GetReferenceFunction() );
        functionMap.put( "getReferenceFromUrl",                     new GetReferenceFromUrlFunction() );
        functionMap.put( "goOnline",                                new GoOnlineFunction() );
        functionMap.put( "goOffline",                               new GoOfflineFunction() );
        functionMap.put( "purgeOutstandingWrites",                  new PurgeOutstandingWritesFunction() );

        functionMap.put( "databaseReference_child",                 new ChildFunction() );
        functionMap.put( "databaseReference_push",                  new PushFunction() );
        functionMap.put( "databaseReference_getKey",                new GetKeyFunction() );
        functionMap.put( "databaseReference_getParent",             new GetParentFunction() );
        functionMap.put( "databaseReference_getRoot",               new GetRootFunction() );
        functionMap.put( "databaseReference_dispose",               new DisposeFunction() );
        functionMap.put( "databaseReference_setValue",              new SetValueFunction() );
        functionMap.put( "databaseReference_updateChildren",        new UpdateChildrenFunction() );
        functionMap.put( "databaseReference_removeValue",           new RemoveValueFunction() );
        functionMap.put( "databaseReference_once",                  new OnceFunction() );
        functionMap.put( "databaseReference_runTransaction",        new RunTransactionFunction() );
        functionMap.put( "databaseReference_resultForTransaction",  new ResultForTransactionFunction() );

        // CancelFunction is the only onDisconnect class imported, because its simple name does not
        // clash with another.
        functionMap.put( "databaseReference_onDisconnect_cancel",         new CancelFunction() );
        // Fully qualified because these classes share their simple names with the imported
        // databasereference RemoveValueFunction, SetValueFunction and UpdateChildrenFunction.
        functionMap.put( "databaseReference_onDisconnect_removeValue",    new com.elsarix.extension.firebase.database.functions.databasereference.disconnect.RemoveValueFunction() );
        functionMap.put( "databaseReference_onDisconnect_setValue",       new com.elsarix.extension.firebase.database.functions.databasereference.disconnect.SetValueFunction() );
        functionMap.put( "databaseReference_onDisconnect_updateChildren", new com.elsarix.extension.firebase.database.functions.databasereference.disconnect.UpdateChildrenFunction() );

        // Adding and removing each listener kind are separate keys, each mapped to its own
        // instance.
        functionMap.put( "query_addValueListener",                  new AddValueListenerFunction() );
        functionMap.put( "query_removeValueListener",               new RemoveValueListenerFunction() );
        functionMap.put( "query_addChildListener",                  new AddChildListenerFunction() );
        functionMap.put( "query_removeChildListener",               new RemoveChildListenerFunction() );
        functionMap.put( "query_orderByChild",                      new OrderByChildFunction() );
        functionMap.put( "query_orderByKey",                        new OrderByKeyFunction() );
        functionMap.put( "query_orderByPriority",                   new OrderByPriorityFunction() );
        functionMap.put( "query_orderByValue",                      new OrderByValueFunction() );
        functionMap.put( "query_limitToFirst",                      new LimitToFirstFunction() );
        functionMap.put( "query_limitToLast",                       new LimitToLastFunction() );
        functionMap.put( "query_equalTo",                           new EqualToFunction() );
        functionMap.put( "query_endAt",                             new EndAtFunction() );

        // HashMap.put replaces an earlier entry on a repeated key, so every key here must stay
        // unique for each function to remain reachable.
        return functionMap;
    }


    /**
     * Created on first use, one per context.
     */
    public DatabaseController controller()
    {
        // Every function that reaches the database through this method shares one controller per
        // context until dispose.
        if ( _controller == null )
        {
            // The controller is bound to this context instance, not to DatabaseExtension.context.
            _controller = new DatabaseController( this );
        }
        return _controller;
    }


    /**
     * IExtensionContext entry point; QueryController, for one, sends its events through this
     * interface.
     */
    @Override
    public void dispatchEvent( final String code, final String data )
    {
        try
        {
            // dispatchStatusEventAsync queues the event for ActionScript; if it throws, the event
            // is not dropped but scheduled for a retry.
            dispatchStatusEventAsync( code, data );
        }
        catch ( Exception e )
        {
            // Retry later on the main thread through the extension's current context
            Handler handler = new Handler( Looper.getMainLooper() );
            // The retry runs on the main looper after 500 ms, away from the thread that failed.
            handler.postDelayed( new Runnable()
            {
                @Override
                public void run()
                {
                    // Goes through the static DatabaseExtension.context, which may be a newer
                    // context than this one. If dispatch fails there too, that call schedules its
                    // own retry, so each failure leads to another attempt 500 ms later.
                    DatabaseExtension.context.dispatchEvent( code, data );
                }
            },
            500 );
        }

    }


}
