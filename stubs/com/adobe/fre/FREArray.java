// Stand-in for the Adobe AIR runtime's FREArray (FlashRuntimeExtensions.jar).
package com.adobe.fre;

import java.util.ArrayList;
import java.util.List;

public class FREArray extends FREObject
{
    private final List<FREObject> _elements = new ArrayList<FREObject>();


    protected FREArray() throws FREWrongThreadException
    {
        super( null );
    }


    /**
     * Host side: a new array of numElements empty elements.
     */
    public static FREArray newArray( int numElements ) throws FREWrongThreadException
    {
        FREArray array = new FREArray();
        for (int i = 0; i < numElements; i++)
        {
            array._elements.add( null );
        }
        return array;
    }


    /**
     * Unlike AIR's FREArray, whose getLength declares FREInvalidObjectException and
     * FREWrongThreadException, this stub makes no thread or validity check here.
     */
    public long getLength()
    {
        return _elements.size();
    }

    public FREObject getObjectAt( long index )
    {
        return _elements.get( (int) index );
    }

    /**
     * Host side.
     */
    public void setObjectAt( long index, FREObject value )
    {
        _elements.set( (int) index, value );
    }

    @Override
    public String toString()
    {
        return _elements.toString();
    }
}
