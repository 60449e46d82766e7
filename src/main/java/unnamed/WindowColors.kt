/*
 * Window helpers for StatusBarAppearance: the system bar colour and the contrast scrim that
 * Android 10 and later lays over translucent bars.
 */
package unnamed

import android.view.Window

internal fun disableSystemBarContrast(window: Window) {
    window.isStatusBarContrastEnforced = false
    window.isNavigationBarContrastEnforced = false
}

@Suppress("DEPRECATION")
internal fun applyWindowColor(window: Window, color: Int) {
    window.statusBarColor = color
}
