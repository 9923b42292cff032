// Stand-in for Firebase Realtime Database (firebase-database 21.0.0): a location in the in-memory
// tree, and the writes to it.
package com.google.firebase.database;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query
{
    public interface CompletionListener
    {
        void onComplete( DatabaseError error, DatabaseReference ref );
    }


    DatabaseReference( FirebaseDatabase db, List<String> path )
    {
        super( db, path );
    }


    //
    //  LOCATION
    //
    public String getKey()
    {
        return path.isEmpty() ? null : path.get( path.size() - 1 );
    }

    public DatabaseReference getParent()
    {
        return path.isEmpty() ? null : new DatabaseReference( db, new ArrayList<String>( path.subList( 0, path.size() - 1 ) ) );
    }

    public DatabaseReference getRoot()
    {
        return new DatabaseReference( db, new ArrayList<String>() );
    }

    public DatabaseReference child( String pathString )
    {
        List<String> child = new ArrayList<String>( path );
        child.addAll( FirebaseDatabase.split( pathString ) );
        return new DatabaseReference( db, child );
    }

    public DatabaseReference push()
    {
        return child( nextPushKey() );
    }


    //
    //  WRITES
    //
    public void setValue( Object value, Object priority, CompletionListener listener )
    {
        db.write( this, set( value, priority ), listener );
    }

    public void updateChildren( Map<String, Object> update, CompletionListener listener )
    {
        db.write( this, update( update ), listener );
    }

    public void removeValue( CompletionListener listener )
    {
        db.write( this, set( null, null ), listener );
    }

    public void runTransaction( Transaction.Handler handler, boolean fireLocalEvents )
    {
        // Only the committed value is ever applied, so there are no intermediate local events for
        // fireLocalEvents to hold back.
        db.transaction( this, handler );
    }

    public OnDisconnect onDisconnect()
    {
        return new OnDisconnect( this );
    }


    /**
     * The write of setValue, as { path: node }.
     */
    Map<List<String>, Node> set( Object value, Object priority )
    {
        return Collections.singletonMap( path, Node.from( value, priority ) );
    }

    /**
     * The writes of updateChildren, each key a path below this one; no path may lie inside another.
     */
    Map<List<String>, Node> update( Map<String, Object> update )
    {
        Map<List<String>, Node> sets = new LinkedHashMap<List<String>, Node>();
        for (Map.Entry<String, Object> e : update.entrySet())
        {
            List<String> target = child( e.getKey() ).path;
            for (List<String> other : sets.keySet())
            {
                List<String> shorter = other.size() < target.size() ? other : target;
                List<String> longer = shorter == other ? target : other;
                if (longer.subList( 0, shorter.size() ).equals( shorter ))
                {
                    throw new DatabaseException( "Path '" + shorter + "' is an ancestor of '" + longer + "' in an update." );
                }
            }
            sets.put( target, Node.from( e.getValue(), null ) );
        }
        return sets;
    }


    //
    //  PUSH KEYS
    //
    private static final String       PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM     = new SecureRandom();
    private static final int[]        lastRandom = new int[ 12 ];
    private static long               lastTime;

    /**
     * 8 characters of the time in milliseconds and 12 random ones, in an alphabet that sorts as
     * its values: keys sort in the order they were made. Within one millisecond the random part
     * counts up instead.
     */
    private static synchronized String nextPushKey()
    {
        long now = System.currentTimeMillis();
        if (now != lastTime)
        {
            for (int i = 0; i < 12; i++) lastRandom[i] = RANDOM.nextInt( 64 );
        }
        else
        {
            int i = 11;
            while (i >= 0 && lastRandom[i] == 63) lastRandom[i--] = 0;
            if (i >= 0) lastRandom[i]++;
        }
        lastTime = now;
        char[] key = new char[ 20 ];
        for (int i = 7; i >= 0; i--, now /= 64) key[i] = PUSH_CHARS.charAt( (int) (now % 64) );
        for (int i = 0; i < 12; i++) key[8 + i] = PUSH_CHARS.charAt( lastRandom[i] );
        return new String( key );
    }
}
