/*
 * Checks that each extension with only the standard query functions answers them correctly. Every
 * AIR extension in the table is started in AirHost, asked isSupported, version and implementation,
 * and must raise no events. Its context and extension are disposed before the next row. The
 * Kotlinx Unity plugin is then queried the same way through UnityHost.
 */
package com.elsarix.extension;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.elsarix.extension.androidx.datastore.DatastoreExtension;
import com.elsarix.extension.androidx.multidex.MultidexExtension;
import com.elsarix.extension.ironsource.chartboost.ChartboostExtension;
import com.elsarix.extension.ironsource.facebookaudience.FacebookAudienceExtension;
import com.elsarix.extension.ironsource.unityads.UnityAdsExtension;
import com.elsarix.extension.jacoco.JacocoExtension;
import com.elsarix.extension.koincore.KoincoreExtension;
import com.elsarix.extension.kotlinx.KotlinxExtension;
import com.elsarix.extension.kotlinx.KotlinxUnityPlugin;
import com.elsarix.host.AirHost;
import com.elsarix.host.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith( RobolectricTestRunner.class )
public class ShellExtensionsTest
{
    @Test
    public void eachExtensionReportsSupportVersionAndImplementation() throws Exception
    {
        // Each row pairs an extension with the version string it must report. Two rows expect a
        // longer version than 1.0.
        Object[][] expected = {
                { new DatastoreExtension(), "1.0" },
                { new MultidexExtension(), "1.0" },
                { new JacocoExtension(), "1.0" },
                { new KoincoreExtension(), "1.0" },
                { new KotlinxExtension(), "1.0" },
                { new ChartboostExtension(), "4.3.19" },
                { new UnityAdsExtension(), "1.0" },
                { new FacebookAudienceExtension(), "4.3.49" },
        };
        for (Object[] row : expected)
        {
            FREExtension extension = (FREExtension) row[0];
            FREContext context = AirHost.start( extension );
            // The simple class name is the assertion message, so a failure names the row's
            // extension.
            String name = extension.getClass().getSimpleName();
            assertTrue( name, AirHost.call( context, "isSupported" ).getAsBool() );
            assertEquals( name, row[1], AirHost.call( context, "version" ).getAsString() );
            assertEquals( name, "Android", AirHost.call( context, "implementation" ).getAsString() );
            // An empty event list means none of the three calls dispatched an error event.
            assertTrue( name, context.events.isEmpty() );
            context.dispose();
            extension.dispose();
        }

        UnityHost.start();
        assertEquals( true, UnityHost.call( KotlinxUnityPlugin.class, "isSupported" ) );
        assertEquals( "1.0", UnityHost.call( KotlinxUnityPlugin.class, "version" ) );
        assertEquals( "Android", UnityHost.call( KotlinxUnityPlugin.class, "implementation" ) );
    }
}
