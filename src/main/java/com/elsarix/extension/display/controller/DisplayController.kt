/*
 * Gives an extension context access to display information and controls: screen metrics, display
 * cutout insets, safe-area insets, display modes and the keyboard. Every query reads live state
 * from the context's activity, its window or its window manager at the time of the call. The
 * display-mode and keyboard controllers are created on first use and kept for the life of this
 * object. The last mode passed to setDisplayMode is remembered and reapplied on each resume unless
 * it is "default".
 */
package com.elsarix.extension.display.controller

import android.graphics.Rect
import android.os.Build
import android.view.WindowManager
import android.view.WindowMetrics
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import com.elsarix.core.ActivityStateListener
import com.elsarix.core.utils.IActivityResultExtensionContext
import com.elsarix.extension.display.controller.keyboard.KeyboardController
import com.elsarix.extension.display.controller.modes.DisplayModeController
import com.elsarix.extension.display.controller.modes.DisplayModeControllerAPI19
import com.elsarix.extension.display.controller.modes.DisplayModeControllerAPI35

class DisplayController(private val _extContext: IActivityResultExtensionContext) : ActivityStateListener()
{

    fun version(): String
    {
        return "1.0"
    }


    fun isSupported(): Boolean
    {
        return true
    }


    /**
     * DisplayMetrics
     */
    fun getDisplayMetrics(): DisplayMetrics
    {
        // On API 30 and above, the size comes from currentWindowMetrics bounds, which describe the
        // current window. On older releases, getRealMetrics reports the full physical display, so
        // the two branches can give different sizes in split-screen.
        val wm: WindowManager = _extContext.activity.windowManager

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            val metrics: WindowMetrics = wm.currentWindowMetrics
            val rect: Rect = metrics.bounds
            // Only the pixel size comes from the window metrics; density, dpi and scale are copied
            // from the activity's resources.
            DisplayMetrics().apply {
                density = _extContext.activity.resources.displayMetrics.density
                densityDpi = _extContext.activity.resources.displayMetrics.densityDpi
                xdpi = _extContext.activity.resources.displayMetrics.xdpi
                ydpi = _extContext.activity.resources.displayMetrics.ydpi
                screenHeight = rect.height()
                screenWidth = rect.width()
                scale = _extContext.activity.resources.displayMetrics.scaledDensity
            }

        } else {
            val displayMetrics = android.util.DisplayMetrics()
            @Suppress("DEPRECATION")
            wm.defaultDisplay.getRealMetrics(displayMetrics)
            DisplayMetrics().fromAndroidDisplayMetrics(displayMetrics)
        }

    }


    //    ______________________________________________________________________________________________________________
    //
    //    Display Modes
    //    ______________________________________________________________________________________________________________

    private var _displayModeController: DisplayModeController? = null

    fun displayModeController(): DisplayModeController
    {

        // The controller is picked once from the SDK level at first call: API 35 and above gets
        // DisplayModeControllerAPI35, and every older release gets DisplayModeControllerAPI19. The
        // same instance is returned after that.
        if (_displayModeController == null) {
            _displayModeController =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    DisplayModeControllerAPI35(_extContext)
                } else {
                    DisplayModeControllerAPI19(_extContext)
                }
        }

        return _displayModeController!!
    }


    fun setDisplayMode(mode: String): Boolean
    {
        // The mode is recorded before it is applied, so onResume retries it even when this call
        // returns false.
        _displayMode = mode
        return displayModeController().setDisplayMode(mode)
    }


    fun setStatusBarStyle(style: Int): Boolean
    {
        return displayModeController().setStatusBarStyle(style)
    }


    /**
     * Holds the last mode requested through setDisplayMode; "default" means onResume leaves the
     * display alone.
     */
    private var _displayMode: String = "default"

    override fun onResume()
    {
        // Passing "default" to setDisplayMode stores it here, which stops any later reapply on
        // resume.
        if (_displayMode != "default") {
            setDisplayMode(_displayMode)
        }
    }


    //    ______________________________________________________________________________________________________________
    //
    //    Notch support
    //    ______________________________________________________________________________________________________________

    fun getDisplayCutout(): DisplayCutout
    {
        // When the window reports no cutout, the object is returned with the values it was
        // constructed with.
        val cutout = DisplayCutout()
        val insets = WindowInsetsCompat.toWindowInsetsCompat(_extContext.activity.window.decorView.rootWindowInsets)
        insets.displayCutout?.let {
            cutout.safeInsetTop = it.safeInsetTop.toFloat()
            cutout.safeInsetBottom = it.safeInsetBottom.toFloat()
            cutout.safeInsetLeft = it.safeInsetLeft.toFloat()
            cutout.safeInsetRight = it.safeInsetRight.toFloat()
            cutout.boundingRects = it.boundingRects
        }
        return cutout
    }


    /**
     * Calculates inset for safety rectangle of safe area
     *
     * @return Insets    Top, bottom, left and right insets in pixels
     */
    fun getSafeArea(): Insets
    {
        val window = _extContext.activity.window

        val insets: Insets
        // On API 34 and above, the result covers both system bars and the cutout. On older
        // releases, only the cutout counts, so system bars do not add to the safe area there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {

            val windowInsets = WindowInsetsCompat.toWindowInsetsCompat(window.decorView.rootWindowInsets)
            insets =
                windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())

        } else {

            val windowInsets = WindowInsetsCompat.toWindowInsetsCompat(window.decorView.rootWindowInsets)
            insets = windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout())
        }
        return insets
    }



    //    ______________________________________________________________________________________________________________
    //
    //    Keyboard
    //    ______________________________________________________________________________________________________________

    private var _keyboard: KeyboardController? = null

    fun keyboard(): KeyboardController
    {
        // Created on first access and reused for every later call.
        if (_keyboard == null) {
            _keyboard = KeyboardController(_extContext)
        }
        return _keyboard!!
    }


    fun dispose()
    {
    }


    companion object
    {
        private const val TAG = "DisplayController"
    }
}
