package com.ironsource.adqualitysdk.sdk.ads;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * AdLoader's branches turn on the parity of its shared call counters, which the test sets.
 */
@RunWith( RobolectricTestRunner.class )
public class AdLoaderTest
{
    @Test
    public void shutdownRejectsLaterRequestsOnAnEvenCallCount() throws Exception
    {
        AdLoader loader = new AdLoader( Robolectric.buildActivity( Activity.class ).setup().get() );
        // The counters are static, so values left by another test would otherwise decide the
        // branch.
        AdLoader.callCount = 0;
        loader.shutdown();
        AdLoader.counter = 0;
        try
        {
            loader.load( "banner", new JSONObject(), null );
            // Getting here means load returned normally, so shutdown did not stop the request.
            fail( "the request ran after shutdown" );
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            // the rejection stops at its warning, whose hidden text is empty in this copy
            assertTrue( Arrays.stream( e.getStackTrace() ).anyMatch( at -> at.getMethodName().equals( "requestAd" ) ) );
        }
    }
}
