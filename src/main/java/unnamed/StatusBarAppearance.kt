/*
 * Applies status bar settings to an activity's window: the window colour and icon contrast.
 */
package unnamed

import android.app.Activity
import android.os.Build
import androidx.core.view.WindowInsetsControllerCompat

internal data class StatusBarAppearance(
    val bandColor: Int?,
    val imagePath: String?,
    val imageAlpha: Float,
    val darkIcons: Boolean,
    val windowColor: Int,
) {
    fun applyToActivity(activity: Activity) {
        val window = activity.window
        // API levels 29 through 34 inclusive.
        if (Build.VERSION.SDK_INT in 29..34) {
            disableSystemBarContrast(window)
        }
        applyWindowColor(window, windowColor)
        // A true darkIcons value requests dark icons on light status bars.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = darkIcons
    }
}
