// Stand-in for the Adobe AIR runtime's FREObject (FlashRuntimeExtensions.jar): holds a value
// (String, Boolean, Integer or Double) or named properties.
package com.adobe.fre;

import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public class FREObject
{
    private final Object _value;

    private final Map<String, FREObject> _properties = new LinkedHashMap<String, FREObject>();


    protected FREObject( Object value ) throws FREWrongThreadException
    {
        // AIR accepts FRE calls only on the thread it called the extension on, the main thread.
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            throw new FREWrongThreadException( "FREObject used outside the AIR thread" );
        }
        _value = value;
    }


    public static FREObject newObject( String value ) throws FREWrongThreadException
    {
        return new FREObject( value );
    }

    public static FREObject newObject( boolean value ) throws FREWrongThreadException
    {
        return new FREObject( value );
    }

    public static FREObject newObject( int value ) throws FREWrongThreadException
    {
        return new FREObject( value );
    }

    public static FREObject newObject( double value ) throws FREWrongThreadException
    {
        return new FREObject( value );
    }


    public String getAsString()
    {
        return (String) as( String.class );
    }

    public boolean getAsBool()
    {
        return (Boolean) as( Boolean.class );
    }

    public int getAsInt()
    {
        return (Integer) as( Integer.class );
    }

    public double getAsDouble()
    {
        return ((Number) as( Number.class )).doubleValue();
    }

    /**
     * A property the object lacks reads as null, as undefined does on a dynamic object.
     */
    public FREObject getProperty( String name )
    {
        return _properties.get( name );
    }

    /**
     * Host side: sets a named property.
     */
    public void setProperty( String name, FREObject value )
    {
        _properties.put( name, value );
    }

    /**
     * Host side: the value, or the properties when there is none.
     */
    @Override
    public String toString()
    {
        return _value != null ? String.valueOf( _value ) : _properties.toString();
    }


    private Object as( Class<?> type )
    {
        if (!type.isInstance( _value ))
        {
            throw new IllegalStateException( "type mismatch: " + _value + " is not a " + type.getSimpleName() );
        }
        return _value;
    }
}
