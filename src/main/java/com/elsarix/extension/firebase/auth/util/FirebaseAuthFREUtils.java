/*
 * Converts an ActionScript settings object into Firebase ActionCodeSettings by copying each
 * recognised property onto a builder. Errors from reading properties propagate to the caller as
 * exceptions.
 */
package com.elsarix.extension.firebase.auth.util;

import com.adobe.fre.FREObject;
import com.google.firebase.auth.ActionCodeSettings;

/**
 * Holds only static helpers and keeps no state.
 */
public class FirebaseAuthFREUtils
{

    /////////////////////////////////////////////////////////////
    //  FUNCTIONS
    ///


    public static ActionCodeSettings actionCodeSettingsFromFREObject( FREObject settings )
            throws Exception
    {
        // Each property is read only when present; absent ones leave the builder's default.
        ActionCodeSettings.Builder builder = ActionCodeSettings.newBuilder();
        // Each property is fetched twice: once for the null test and once for the value.
        if ( settings.getProperty( "url" ) != null )
            builder.setUrl( settings.getProperty( "url" ).getAsString() );
        if ( settings.getProperty( "handleCodeInApp" ) != null )
            builder.setHandleCodeInApp( settings.getProperty( "handleCodeInApp" ).getAsBool() );

        // The install flag and minimum version only apply together with an Android package name.
        if ( settings.getProperty( "androidPackageName" ) != null )
        {
            // An absent flag becomes false and an absent minimum version becomes null; for
            // example, setting only androidPackageName gives setAndroidPackageName(name, false,
            // null).
            boolean installIfNotAvailable = settings.getProperty( "androidInstallApp" ) != null && settings.getProperty( "androidInstallApp" ).getAsBool();
            String minimumVersion = settings.getProperty( "androidMinimumVersion" ) == null ? null : settings.getProperty( "androidMinimumVersion" ).getAsString();
            builder.setAndroidPackageName( settings.getProperty( "androidPackageName" ).getAsString(), installIfNotAvailable, minimumVersion );
        }
        // The iOS bundle id is set independently of the Android fields.
        if ( settings.getProperty( "iOSBundleId" ) != null )
            builder.setIOSBundleId( settings.getProperty( "iOSBundleId" ).getAsString() );

        return builder.build();
    }


}
