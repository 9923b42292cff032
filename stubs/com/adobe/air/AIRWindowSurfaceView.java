// Stand-in for the Adobe AIR runtime's AIRWindowSurfaceView, the view AIR renders into.
package com.adobe.air;

import android.content.Context;
import android.view.SurfaceView;

public class AIRWindowSurfaceView extends SurfaceView
{
    public AIRWindowSurfaceView( Context context )
    {
        super( context );
    }
}
