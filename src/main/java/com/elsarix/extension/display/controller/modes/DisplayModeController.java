package com.elsarix.extension.display.controller.modes;

/**
 * Applies display modes ("normal", "fullscreen", "fullscreenStatusBar", "immersive"), the status
 * bar style and the cutout layout mode to the extension's activity.
 */
public interface DisplayModeController
{
    /**
     * In the API35 implementation, true means the change was posted to the UI thread, not that it
     * has applied.
     */
    boolean setDisplayMode( String mode );

    boolean setStatusBarStyle( int style );

    boolean setLayoutMode( String mode );
}
