// Stand-in for HMS game's JosAppsClient (com.huawei.hms:game): initialises the game services.
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public class JosAppsClient
{
    /**
     * The anti-addiction callback of the last successful init.
     */
    private static AntiAddictionCallback initialised;


    /**
     * Stand-in side: tells the last initialised game to stop, as HMS does when the play time is over.
     */
    public static void exitGame()
    {
        if (initialised != null) initialised.onExit();
    }


    /**
     * Fails while HuaweiMobileServicesUtil has no application or the parameters lack the game's
     * sign-in parameters.
     */
    public Task<Void> init( AppParams params )
    {
        return new Task<Void>( () -> {
            if (HuaweiMobileServicesUtil.application == null || params.authParams == null)
            {
                throw new ApiException( new Status( Status.NOT_INITIALISED, "setApplication and sign-in parameters are needed first" ) );
            }
            initialised = params.callback;
            return null;
        } );
    }
}
