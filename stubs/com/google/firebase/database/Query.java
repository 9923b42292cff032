// Stand-in for Firebase Realtime Database (firebase-database 21.0.0): a location with an order,
// a range and a limit, read from the in-memory tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query
{
    private static final int PRIORITY = 0, KEY = 1, VALUE = 2, CHILD = 3;

    final FirebaseDatabase db;
    final List<String>     path;

    private boolean      ordered;
    private int          index = PRIORITY;
    private List<String> indexPath;
    private Object[]     start, end;         // { value, key or null }
    private int          limit;
    private boolean      fromLast;


    Query( FirebaseDatabase db, List<String> path )
    {
        this.db = db;
        this.path = path;
    }

    private Query derive()
    {
        Query q = new Query( db, path );
        q.ordered = ordered;
        q.index = index;
        q.indexPath = indexPath;
        q.start = start;
        q.end = end;
        q.limit = limit;
        q.fromLast = fromLast;
        return q;
    }


    //
    //  LISTENERS
    //
    public ValueEventListener addValueEventListener( ValueEventListener listener )
    {
        db.listen( this, listener );
        return listener;
    }

    public ChildEventListener addChildEventListener( ChildEventListener listener )
    {
        db.listen( this, listener );
        return listener;
    }

    public void addListenerForSingleValueEvent( ValueEventListener listener )
    {
        db.once( this, listener );
    }

    public void removeEventListener( ValueEventListener listener )
    {
        db.unlisten( listener );
    }

    public void removeEventListener( ChildEventListener listener )
    {
        db.unlisten( listener );
    }


    //
    //  ORDER
    //
    public Query orderByChild( String path )
    {
        Query q = order( CHILD );
        q.indexPath = FirebaseDatabase.split( path );
        return q;
    }

    public Query orderByKey()
    {
        return order( KEY );
    }

    public Query orderByPriority()
    {
        return order( PRIORITY );
    }

    public Query orderByValue()
    {
        return order( VALUE );
    }

    private Query order( int index )
    {
        if (ordered) throw new IllegalArgumentException( "You can't combine multiple orderBy calls!" );
        Query q = derive();
        q.ordered = true;
        q.index = index;
        return q;
    }


    //
    //  RANGE AND LIMIT
    //
    public Query endAt( String value )                 { return range( value, null, false ); }
    public Query endAt( String value, String key )     { return range( value, key, false ); }
    public Query endAt( boolean value )                { return range( value, null, false ); }
    public Query endAt( boolean value, String key )    { return range( value, key, false ); }
    public Query endAt( double value )                 { return range( value, null, false ); }
    public Query endAt( double value, String key )     { return range( value, key, false ); }

    public Query equalTo( String value )               { return range( value, null, true ); }
    public Query equalTo( String value, String key )   { return range( value, key, true ); }
    public Query equalTo( boolean value )              { return range( value, null, true ); }
    public Query equalTo( boolean value, String key )  { return range( value, key, true ); }
    public Query equalTo( double value )               { return range( value, null, true ); }
    public Query equalTo( double value, String key )   { return range( value, key, true ); }

    /**
     * Sets the end of the range, and its start too for equalTo.
     */
    private Query range( Object value, String key, boolean equal )
    {
        if (end != null || (equal && start != null))
        {
            throw new IllegalArgumentException( "The query's range was already set (by endAt or equalTo)" );
        }
        Query q = derive();
        q.end = new Object[] { value, key };
        if (equal) q.start = q.end;
        return q;
    }

    public Query limitToFirst( int limit )
    {
        return limit( limit, false );
    }

    public Query limitToLast( int limit )
    {
        return limit( limit, true );
    }

    private Query limit( int limit, boolean fromLast )
    {
        if (limit <= 0) throw new IllegalArgumentException( "Limit must be a positive integer!" );
        if (this.limit > 0) throw new IllegalArgumentException( "Can't call limitToFirst or limitToLast on a query with a previously set limit!" );
        Query q = derive();
        q.limit = limit;
        q.fromLast = fromLast;
        return q;
    }


    //
    //  VIEW
    //

    /**
     * The node at this location with its children in this query's order, only those in range,
     * and only the first or last ones up to the limit.
     */
    Node view( Node root )
    {
        Node node = root.get( path );
        if (node.children.isEmpty()) return node;
        List<Map.Entry<String, Node>> entries = new ArrayList<Map.Entry<String, Node>>( node.children.entrySet() );
        entries.removeIf( e -> !inRange( e ) );
        entries.sort( ( a, b ) ->
        {
            int c = compare( orderOf( a.getKey(), a.getValue() ), orderOf( b.getKey(), b.getValue() ) );
            return c != 0 ? c : Node.compareKeys( a.getKey(), b.getKey() );
        } );
        if (limit > 0 && entries.size() > limit)
        {
            entries = fromLast ? entries.subList( entries.size() - limit, entries.size() ) : entries.subList( 0, limit );
        }
        Map<String, Node> children = new LinkedHashMap<String, Node>();
        for (Map.Entry<String, Node> e : entries)
        {
            children.put( e.getKey(), e.getValue() );
        }
        return new Node( null, node.priority, children );
    }

    private boolean inRange( Map.Entry<String, Node> e )
    {
        Object order = orderOf( e.getKey(), e.getValue() );
        if (start != null)
        {
            int c = compare( order, start[0] );
            if (c < 0 || (c == 0 && start[1] != null && Node.compareKeys( e.getKey(), (String) start[1] ) < 0)) return false;
        }
        if (end != null)
        {
            int c = compare( order, end[0] );
            if (c > 0 || (c == 0 && end[1] != null && Node.compareKeys( e.getKey(), (String) end[1] ) > 0)) return false;
        }
        return true;
    }

    /**
     * Whether a child that changed now sorts by another value, which moves it.
     */
    boolean moved( Node before, Node after )
    {
        return compare( orderOf( null, before ), orderOf( null, after ) ) != 0;
    }

    private Object orderOf( String key, Node node )
    {
        switch (index)
        {
            case KEY:   return key;
            case VALUE: return node.order();
            case CHILD: return node.get( indexPath ).order();
            default:    return node.priority;
        }
    }

    private int compare( Object a, Object b )
    {
        return index == KEY ? Node.compareKeys( String.valueOf( a ), String.valueOf( b ) ) : Node.compareValues( a, b );
    }
}
