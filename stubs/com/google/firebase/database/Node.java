// Stand-in for Firebase Realtime Database (firebase-database 21.0.0): one node of the in-memory
// tree, a leaf value or children, with its priority. Nodes never change; a write makes new ones.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

final class Node
{
    static final Node EMPTY = new Node( null, null, new TreeMap<String, Node>( Node::compareKeys ) );

    /**
     * String, Boolean, Long or Double for a leaf; null for a branch or where there is no data.
     */
    final Object value;

    final Object priority;

    /**
     * In key order in the tree, in the query's order in a query's view.
     */
    final Map<String, Node> children;


    Node( Object value, Object priority, Map<String, Node> children )
    {
        this.value = value;
        this.priority = priority;
        this.children = children;
    }


    boolean isEmpty()
    {
        return value == null && children.isEmpty();
    }

    Node child( String key )
    {
        Node node = children.get( key );
        return node == null ? EMPTY : node;
    }

    Node get( List<String> path )
    {
        Node node = this;
        for (String key : path)
        {
            node = node.child( key );
        }
        return node;
    }

    /**
     * A copy with the node at path, from index i on, replaced; branches left empty are dropped.
     */
    Node with( List<String> path, int i, Node node )
    {
        if (i == path.size()) return node;
        String key = path.get( i );
        Node child = child( key ).with( path, i + 1, node );
        TreeMap<String, Node> copy = new TreeMap<String, Node>( Node::compareKeys );
        copy.putAll( children );
        if (child.isEmpty()) copy.remove( key );
        else copy.put( key, child );
        return copy.isEmpty() ? EMPTY : new Node( null, priority, copy );
    }

    /**
     * What a query orders this node by when it orders by value: the leaf value, or the node
     * itself for a branch (after every leaf).
     */
    Object order()
    {
        return children.isEmpty() ? value : this;
    }


    /**
     * The value as the SDK hands it out: a map for children, or a list when the keys are array
     * indexes (0, 1, 2, ... with fewer than half missing).
     */
    Object toValue()
    {
        if (children.isEmpty()) return value;
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        int max = -1;
        for (Map.Entry<String, Node> e : children.entrySet())
        {
            map.put( e.getKey(), e.getValue().toValue() );
            Integer index = asInt( e.getKey() );
            max = (index == null || index < 0 || max == Integer.MAX_VALUE) ? Integer.MAX_VALUE : Math.max( max, index );
        }
        if (max >= 2 * map.size()) return map;
        List<Object> list = new ArrayList<Object>( Collections.nCopies( max + 1, null ) );
        for (Map.Entry<String, Object> e : map.entrySet())
        {
            list.set( Integer.parseInt( e.getKey() ), e.getValue() );
        }
        return list;
    }

    /**
     * A value given to setValue, updateChildren or MutableData as a node; throws for a type the
     * database cannot store or a key it does not allow.
     */
    static Node from( Object value, Object priority )
    {
        if (priority != null && !(priority instanceof String) && !(priority instanceof Number))
        {
            throw new DatabaseException( "Invalid priority: " + priority );
        }
        priority = priority instanceof Number ? number( (Number) priority ) : priority;
        if (value instanceof List)
        {
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++)
            {
                map.put( String.valueOf( i ), list.get( i ) );
            }
            value = map;
        }
        if (value instanceof Map)
        {
            TreeMap<String, Node> children = new TreeMap<String, Node>( Node::compareKeys );
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
            {
                String key = String.valueOf( e.getKey() );
                if (FirebaseDatabase.split( key ).size() != 1 || key.contains( "/" ))
                {
                    throw new DatabaseException( "Invalid key: " + key + ". Keys must not contain '/', '.', '#', '$', '[', or ']'" );
                }
                Node child = from( e.getValue(), null );
                if (!child.isEmpty()) children.put( key, child );
            }
            return children.isEmpty() ? EMPTY : new Node( null, priority, children );
        }
        if (value == null) return EMPTY;
        if (value instanceof Number) return new Node( number( (Number) value ), priority, EMPTY.children );
        if (value instanceof String || value instanceof Boolean) return new Node( value, priority, EMPTY.children );
        // Any other class throws here, unlike the SDK, which maps a Java bean's public fields and
        // getters to children.
        throw new DatabaseException( "Failed to parse node with class " + value.getClass() );
    }

    /**
     * Whole numbers are kept as Long, as the SDK hands them back.
     */
    private static Object number( Number n )
    {
        double d = n.doubleValue();
        return d == Math.rint( d ) && Math.abs( d ) < 9.007199254740992E15 ? (Object) (long) d : (Object) d;
    }


    //
    //  ORDER
    //

    /**
     * Keys that are 32-bit integers come first, in numeric order, then the others as strings.
     */
    static int compareKeys( String a, String b )
    {
        Integer x = asInt( a ), y = asInt( b );
        if (x != null && y != null) return Integer.compare( x, y );
        if (x != null || y != null) return x != null ? -1 : 1;
        return a.compareTo( b );
    }

    /**
     * null, then false, true, numbers, strings and last branches.
     */
    static int compareValues( Object a, Object b )
    {
        int r = Integer.compare( rank( a ), rank( b ) );
        if (r != 0) return r;
        if (a instanceof Number) return Double.compare( ((Number) a).doubleValue(), ((Number) b).doubleValue() );
        if (a instanceof String) return ((String) a).compareTo( (String) b );
        return 0;
    }

    private static int rank( Object v )
    {
        if (v == null) return 0;
        if (v instanceof Boolean) return (Boolean) v ? 2 : 1;
        if (v instanceof Number) return 3;
        return v instanceof String ? 4 : 5;
    }

    private static Integer asInt( String key )
    {
        try
        {
            int i = Integer.parseInt( key );
            return String.valueOf( i ).equals( key ) ? i : null;
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }


    @Override
    public boolean equals( Object o )
    {
        if (o == this) return true;
        if (!(o instanceof Node)) return false;
        Node n = (Node) o;
        return Objects.equals( value, n.value ) && Objects.equals( priority, n.priority ) && children.equals( n.children );
    }

    @Override
    public int hashCode()
    {
        return Objects.hash( value, priority, children );
    }
}
