package com.elsarix.extension.display.controller;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * The display cutout (notch): the safe insets in pixels and the cutout's bounding rectangles.
 * Without a cutout the insets stay 0 and the list empty.
 */
public class DisplayCutout
{
    public float safeInsetTop = 0;
    public float safeInsetBottom = 0;
    public float safeInsetLeft = 0;
    public float safeInsetRight = 0;

    /**
     * Starts as an empty list rather than null, so callers can iterate without a check.
     */
    public List<Rect> boundingRects = new ArrayList<Rect>();
}
