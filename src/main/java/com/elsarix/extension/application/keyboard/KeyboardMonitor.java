package com.elsarix.extension.application.keyboard;

/**
 * Measures the soft keyboard of an activity and tells a listener its bounds.
 */
public interface KeyboardMonitor
{
    void start();

    /**
     * Ends the measuring that start began.
     */
    void close();

    /**
     * The system UI visibility flags now applied, so the measurement can allow for hidden bars.
     */
    void updateSystemUiVisibility( int systemUiVisibility );

    /**
     * The listener hears both the in-motion bounds and the settled ones.
     */
    void setKeyboardHeightListener( KeyboardSizeChangeListener listener );

    int getKeyboardWidth();

    int getKeyboardHeight();

    int getKeyboardX();

    int getKeyboardY();
}
