package com.elsarix.extension.display.controller;

/**
 * The display's size in pixels and its densities, as DisplayController reports them.
 */
public class DisplayMetrics
{
    public float density;
    public int densityDpi;
    public float xdpi;
    public float ydpi;
    public int screenHeight;
    public int screenWidth;
    public float scale;


    /**
     * Copies the platform's metrics into this object and returns it.
     */
    public DisplayMetrics fromAndroidDisplayMetrics( android.util.DisplayMetrics metrics )
    {
        density = metrics.density;
        densityDpi = metrics.densityDpi;
        xdpi = metrics.xdpi;
        ydpi = metrics.ydpi;
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        // scaledDensity also carries the user's font size setting, so scale can differ from
        // density.
        scale = metrics.scaledDensity;
        // Returning this lets creation and filling chain, e.g. new
        // DisplayMetrics().fromAndroidDisplayMetrics(m).
        return this;
    }
}
