// Stand-in for Firebase Realtime Database (firebase-database 21.0.0): a node of the in-memory
// tree as a listener or transaction sees it.
package com.google.firebase.database;

public class DataSnapshot
{
    private final String _key;
    private final Node   _node;


    DataSnapshot( String key, Node node )
    {
        _key = key;
        _node = node;
    }


    public String getKey()
    {
        return _key;
    }

    /**
     * A map (in the query's order) or list for children, else the leaf value or null.
     */
    public Object getValue()
    {
        return _node.toValue();
    }

    public Object getPriority()
    {
        return _node.priority;
    }
}
