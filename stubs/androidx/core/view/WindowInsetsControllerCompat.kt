/*
 * Stand-in for androidx.core's WindowInsetsControllerCompat (an AAR): sets the light-status-bar
 * appearance through the platform's WindowInsetsController.
 */
package androidx.core.view

import android.view.View
import android.view.Window
import android.view.WindowInsetsController

class WindowInsetsControllerCompat(private val window: Window, @Suppress("unused") private val view: View) {
    var isAppearanceLightStatusBars: Boolean
        get() = window.insetsController?.systemBarsAppearance?.and(LIGHT) == LIGHT
        set(value) {
            window.insetsController?.setSystemBarsAppearance(if (value) LIGHT else 0, LIGHT)
        }

    private companion object {
        const val LIGHT = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
    }
}
