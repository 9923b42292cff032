package com.elsarix.extension.firebase.database.utils;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the values the AIR side sends, each tagged with its ActionScript type, into the values the
 * database stores.
 */
public class ObjectTypeUtils
{
    /**
     * "String" gives a String, "Boolean" a Boolean, and "Number", "int" and "uint" a Double.
     * "Object" gives a map of the properties named in properties, and "Array" a list; their
     * members come in the valueWithProperties form. Any other type gives defaultValue.
     */
    public static Object getObjectByType( FREObject value, String type, FREArray properties, Object defaultValue ) throws Exception
    {
        // A null value returns before the switch, so a null type is only reached with a value.
        if (value == null) return null;
        // A null type throws NullPointerException here.
        switch (type)
        {
            case "String":
                return value.getAsString();

            case "Boolean":
                return value.getAsBool();

            case "Number":
            case "int":
            case "uint":
                // Whole numbers also become Doubles, for example int 3 gives 3.0.
                return value.getAsDouble();

            case "Object":
            {
                // LinkedHashMap keeps the order in which properties lists the names.
                Map<String, Object> map = new LinkedHashMap<String, Object>();
                // properties must be non-null for "Object"; valueFromValueWithProperties always
                // supplies it.
                for (int i = 0; i < properties.getLength(); i++)
                {
                    String name = properties.getObjectAt( i ).getAsString();
                    map.put( name, valueFromValueWithProperties( value.getProperty( name ) ) );
                }
                return map;
            }

            case "Array":
            {
                // Assumes the value is an FREArray; anything else throws ClassCastException.
                FREArray array = (FREArray) value;
                List<Object> list = new ArrayList<Object>();
                for (int i = 0; i < array.getLength(); i++)
                {
                    list.add( valueFromValueWithProperties( array.getObjectAt( i ) ) );
                }
                return list;
            }
        }
        // valueFromValueWithProperties passes null here, so unknown types become null.
        return defaultValue;
    }


    /**
     * Reads the AIR side's { type, value } object; an "Object" also lists its property names in
     * "properties". A null object is a null value.
     */
    public static Object valueFromValueWithProperties( FREObject valueWithProperties ) throws Exception
    {
        if (valueWithProperties == null) return null;
        // A missing "type" property throws. Nested members pass through here again.
        String   type       = valueWithProperties.getProperty( "type" ).getAsString();
        // Only "Object" reads "properties"; every other type passes null.
        FREArray properties = type.equals( "Object" ) ? (FREArray) valueWithProperties.getProperty( "properties" ) : null;
        return getObjectByType( valueWithProperties.getProperty( "value" ), type, properties, null );
    }
}
