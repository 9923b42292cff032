// Stand-in for Firebase Realtime Database (firebase-database 21.0.0): the value a transaction
// handler reads and changes.
package com.google.firebase.database;

public class MutableData
{
    private Object _value;
    private Object _priority;


    MutableData( Node node )
    {
        _value = node.toValue();
        _priority = node.priority;
    }


    public Object getValue()
    {
        return _value;
    }

    public void setValue( Object value )
    {
        Node.from( value, null );      // a value the database cannot store throws here, as in the SDK
        _value = value;
    }

    public void setPriority( Object priority )
    {
        Node.from( null, priority );
        _priority = priority;
    }

    Node node()
    {
        return Node.from( _value, _priority );
    }
}
