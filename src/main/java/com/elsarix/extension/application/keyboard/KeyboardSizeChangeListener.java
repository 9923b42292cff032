package com.elsarix.extension.application.keyboard;

import android.graphics.Rect;

/**
 * Told the keyboard's bounds in window pixels, with the Configuration orientation they were
 * measured in.
 */
public interface KeyboardSizeChangeListener
{
    /**
     * The keyboard has settled at these bounds.
     */
    void onKeyboardSizeChanged( Rect bounds, int orientation );

    /**
     * The keyboard is moving (shown or hidden with an animation) and is at these bounds now.
     */
    void onKeyboardSizeChanging( Rect bounds, int orientation );
}
