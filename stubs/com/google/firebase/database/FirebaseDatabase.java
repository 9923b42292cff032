// Stand-in for Firebase Realtime Database (firebase-database 21.0.0): one database instance per
// URL, its data kept in memory for the run. Writes, listeners, queries, transactions, onDisconnect
// and going offline and online work on that tree; callbacks arrive on the main thread, as in the
// SDK. There is no server, network or disk.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseDatabase
{
    /**
     * The instance getInstance() gives, as the app's configuration would name it.
     */
    static final String DEFAULT_URL = "https://default-rtdb.firebaseio.com";

    private static final Map<String, FirebaseDatabase> INSTANCES = new HashMap<String, FirebaseDatabase>();


    private final String _url;

    private Node    _server = Node.EMPTY;          // the data the server holds
    private Node    _synced = Node.EMPTY;          // the server's data as last seen, while offline
    private boolean _online = true;
    private boolean _used;

    private final List<Write>    _pending      = new ArrayList<Write>();   // local writes the server has not taken yet
    private final List<Write>    _onDisconnect = new ArrayList<Write>();
    private final List<Listener> _listeners    = new ArrayList<Listener>();

    /**
     * Transaction handlers run here, off the main thread, as on the SDK's own thread.
     */
    private final Executor _transactions = Executors.newSingleThreadExecutor( r ->
    {
        Thread t = new Thread( r, "FirebaseDatabaseWorker" );
        t.setDaemon( true );
        return t;
    } );


    private FirebaseDatabase( String url )
    {
        _url = url;
    }


    //
    //  INSTANCES
    //
    public static FirebaseDatabase getInstance()
    {
        return getInstance( DEFAULT_URL );
    }

    public static synchronized FirebaseDatabase getInstance( String url )
    {
        String root = root( url );
        if (root == null) throw new DatabaseException( "Invalid Firebase Database url specified: " + url );
        FirebaseDatabase db = INSTANCES.get( root );
        if (db == null)
        {
            db = new FirebaseDatabase( root );
            INSTANCES.put( root, db );
        }
        return db;
    }

    public static String getSdkVersion()
    {
        return "21.0.0";
    }

    /**
     * "scheme://host" of a URL, or null when it has no host.
     */
    private static String root( String url )
    {
        try
        {
            URI uri = new URI( url );
            return uri.getHost() == null ? null : uri.getScheme() + "://" + uri.getHost();
        }
        catch (Exception e)
        {
            return null;
        }
    }


    //
    //  REFERENCES
    //
    public synchronized DatabaseReference getReference()
    {
        _used = true;
        return new DatabaseReference( this, new ArrayList<String>() );
    }

    public DatabaseReference getReference( String path )
    {
        return getReference().child( path );
    }

    public DatabaseReference getReferenceFromUrl( String url )
    {
        if (!_url.equals( root( url ) ))
        {
            throw new DatabaseException( "Invalid URL (" + url + ") passed to getReference().  URL was expected to match configured Database URL: " + _url );
        }
        return getReference( URI.create( url ).getPath() );
    }

    /**
     * The keys of a path; throws for a key with a character paths may not hold.
     */
    static List<String> split( String path )
    {
        List<String> keys = new ArrayList<String>();
        for (String key : path.split( "/" ))
        {
            if (key.isEmpty()) continue;
            if (key.matches( "(?s).*[.#$\\[\\]\\x00-\\x1f\\x7f].*" ))
            {
                throw new DatabaseException( "Invalid Firebase Database path: " + path + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'" );
            }
            keys.add( key );
        }
        return keys;
    }


    //
    //  CONNECTION
    //

    /**
     * The data lives in memory for the run either way; what the SDK enforces is that this comes
     * before any other use of the instance.
     */
    public synchronized void setPersistenceEnabled( boolean enabled )
    {
        if (_used)
        {
            throw new DatabaseException( "Calls to setPersistenceEnabled() must be made before any other usage of FirebaseDatabase instance." );
        }
    }

    /**
     * Reconnects: the server takes the writes made offline, and the client sees the server's data
     * again, including what the onDisconnect writes changed.
     */
    public synchronized void goOnline()
    {
        _used = true;
        if (_online) return;
        _online = true;
        for (Write w : _pending)
        {
            _server = w.apply( _server );
            complete( w.listener, w.ref, null );
        }
        _pending.clear();
        raise();
    }

    /**
     * Disconnects: the server runs the onDisconnect writes, which this client sees once online.
     */
    public synchronized void goOffline()
    {
        _used = true;
        if (!_online) return;
        _online = false;
        _synced = _server;
        for (Write w : _onDisconnect)
        {
            _server = w.apply( _server );
        }
        _onDisconnect.clear();
        raise();
    }

    /**
     * Drops the writes the server has not taken, each failing with WRITE_CANCELED; the local data
     * goes back to the server's.
     */
    public synchronized void purgeOutstandingWrites()
    {
        _used = true;
        for (Write w : _pending)
        {
            complete( w.listener, w.ref, new DatabaseError( DatabaseError.WRITE_CANCELED, "The write was canceled by the user." ) );
        }
        _pending.clear();
        raise();
    }


    //
    //  WRITES
    //
    synchronized void write( DatabaseReference ref, Map<List<String>, Node> sets, DatabaseReference.CompletionListener listener )
    {
        Write w = new Write( ref, sets, listener );
        if (_online)
        {
            _server = w.apply( _server );
            complete( listener, ref, null );
        }
        else
        {
            _pending.add( w );
        }
        raise();
    }

    synchronized void onDisconnect( DatabaseReference ref, Map<List<String>, Node> sets, DatabaseReference.CompletionListener listener )
    {
        _onDisconnect.add( new Write( ref, sets, null ) );
        complete( listener, ref, null );
    }

    /**
     * Cancels the onDisconnect writes at this location and below it.
     */
    synchronized void cancelOnDisconnect( DatabaseReference ref, DatabaseReference.CompletionListener listener )
    {
        _onDisconnect.removeIf( w ->
        {
            for (List<String> p : w.sets.keySet())
            {
                if (p.size() >= ref.path.size() && p.subList( 0, ref.path.size() ).equals( ref.path )) return true;
            }
            return false;
        } );
        complete( listener, ref, null );
    }

    /**
     * Runs the handler on the current value and commits its result only if the value has not
     * changed meanwhile; otherwise runs it again on the new value, up to 25 times.
     */
    void transaction( DatabaseReference ref, Transaction.Handler handler )
    {
        _transactions.execute( () ->
        {
            for (int tries = 0; tries < 25; tries++)
            {
                Node current;
                synchronized (this)
                {
                    current = view().get( ref.path );
                }
                Transaction.Result result = handler.doTransaction( new MutableData( current ) );
                if (result.data == null)
                {
                    DataSnapshot snapshot = new DataSnapshot( ref.getKey(), current );
                    post( null, () -> handler.onComplete( null, false, snapshot ) );
                    return;
                }
                Node node = result.data.node();
                synchronized (this)
                {
                    if (view().get( ref.path ).equals( current ))
                    {
                        write( ref, Collections.singletonMap( ref.path, node ), ( error, r ) ->
                                handler.onComplete( error, error == null, error == null ? new DataSnapshot( ref.getKey(), node ) : null ) );
                        return;
                    }
                }
            }
            post( null, () -> handler.onComplete( new DatabaseError( DatabaseError.MAX_RETRIES, "The transaction had too many retries" ), false, null ) );
        } );
    }


    //
    //  READS AND LISTENERS
    //
    synchronized void once( Query query, ValueEventListener listener )
    {
        DataSnapshot snapshot = new DataSnapshot( key( query ), query.view( view() ) );
        post( null, () -> listener.onDataChange( snapshot ) );
    }

    synchronized void listen( Query query, Object listener )
    {
        Listener l = new Listener( query, listener );
        _listeners.add( l );
        l.raise( view() );
    }

    synchronized void unlisten( Object listener )
    {
        for (Listener l : _listeners)
        {
            if (l.listener == listener) l.removed = true;
        }
        _listeners.removeIf( l -> l.removed );
    }


    /**
     * What this client sees: the server's data (as last seen, while offline) with its own
     * writes that the server has not taken yet.
     */
    private Node view()
    {
        Node root = _online ? _server : _synced;
        for (Write w : _pending)
        {
            root = w.apply( root );
        }
        return root;
    }

    private void raise()
    {
        Node root = view();
        for (Listener l : _listeners)
        {
            l.raise( root );
        }
    }

    private static String key( Query query )
    {
        return query.path.isEmpty() ? null : query.path.get( query.path.size() - 1 );
    }

    private static void complete( DatabaseReference.CompletionListener listener, DatabaseReference ref, DatabaseError error )
    {
        if (listener != null) post( null, () -> listener.onComplete( error, ref ) );
    }

    /**
     * Runs the callback on the main thread, unless its listener has been removed by then.
     */
    private static void post( Listener l, Runnable callback )
    {
        new Handler( Looper.getMainLooper() ).post( () ->
        {
            if (l == null || !l.removed) callback.run();
        } );
    }


    private static final class Write
    {
        final DatabaseReference                   ref;
        final Map<List<String>, Node>             sets;
        final DatabaseReference.CompletionListener listener;

        Write( DatabaseReference ref, Map<List<String>, Node> sets, DatabaseReference.CompletionListener listener )
        {
            this.ref = ref;
            this.sets = sets;
            this.listener = listener;
        }

        Node apply( Node root )
        {
            for (Map.Entry<List<String>, Node> e : sets.entrySet())
            {
                root = root.with( e.getKey(), 0, e.getValue() );
            }
            return root;
        }
    }


    /**
     * A listener on a query, and what it was last told.
     */
    private static final class Listener
    {
        final Query    query;
        final Object   listener;
        volatile boolean removed;
        private Node   _last;

        Listener( Query query, Object listener )
        {
            this.query = query;
            this.listener = listener;
        }

        /**
         * Tells the listener what changed in its query since last time: the whole value once on
         * adding and then on each change, or each child added, changed, moved and removed.
         */
        void raise( Node root )
        {
            Node now = query.view( root );
            Node last = _last;
            _last = now;
            if (listener instanceof ValueEventListener)
            {
                if (last == null || !now.equals( last ))
                {
                    DataSnapshot snapshot = new DataSnapshot( key( query ), now );
                    post( this, () -> ((ValueEventListener) listener).onDataChange( snapshot ) );
                }
                return;
            }
            ChildEventListener c = (ChildEventListener) listener;
            Map<String, Node> before = last == null ? Node.EMPTY.children : last.children;
            for (Map.Entry<String, Node> e : before.entrySet())
            {
                if (!now.children.containsKey( e.getKey() ))
                {
                    DataSnapshot snapshot = new DataSnapshot( e.getKey(), e.getValue() );
                    post( this, () -> c.onChildRemoved( snapshot ) );
                }
            }
            String previous = null;
            for (Map.Entry<String, Node> e : now.children.entrySet())
            {
                String key = e.getKey(), after = previous;
                DataSnapshot snapshot = new DataSnapshot( key, e.getValue() );
                Node old = before.get( key );
                if (old == null)
                {
                    post( this, () -> c.onChildAdded( snapshot, after ) );
                }
                else if (!old.equals( e.getValue() ))
                {
                    // Here a child's move is posted after its change, one child at a time. The SDK
                    // instead raises all removals, then all additions, then moves, then changes.
                    post( this, () -> c.onChildChanged( snapshot, after ) );
                    if (query.moved( old, e.getValue() ))
                    {
                        post( this, () -> c.onChildMoved( snapshot, after ) );
                    }
                }
                previous = key;
            }
        }
    }
}
