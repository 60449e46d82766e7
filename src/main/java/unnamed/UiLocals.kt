/*
 * Small UI types the shell's composables and plugins name: the theme values read through
 * ThemeLocals, the overlay icon, a top bar's leading action, and a plugin's labels.
 */
package unnamed

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class ThemeTypography(val overlayTextStyle: TextStyle)

class ThemePalette(val color: Color)

class ThemeSpec(val typography: ThemeTypography, val palette: ThemePalette)

object ThemeLocals {
    val localTheme = staticCompositionLocalOf {
        ThemeSpec(
            ThemeTypography(TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium, color = Color.White)),
            ThemePalette(Color(0xFF5C6BC0)),
        )
    }
}

object AppIcons {
    /** A left-pointing arrow, for returning from an overlay. */
    fun overlayIcon(): ImageVector = ImageVector.Builder("Return", 24.dp, 24.dp, 24f, 24f).path(fill = SolidColor(Color.Black)) {
        moveTo(20f, 11f)
        horizontalLineTo(7.8f)
        lineTo(13.4f, 5.4f)
        lineTo(12f, 4f)
        lineTo(4f, 12f)
        lineTo(12f, 20f)
        lineTo(13.4f, 18.6f)
        lineTo(7.8f, 13f)
        horizontalLineTo(20f)
        close()
    }.build()
}

/** The action at the start of a top bar, such as going back. */
class LeadingAction(val icon: ImageVector, val contentDescription: String, val onClick: () -> Unit)

/** A plugin's labels: primary and secondary text, shown through its format spec when it has one. */
interface LabelSource {
    fun primaryText(): String
    fun secondaryText(): String
    fun hasFormat(): Boolean
    fun formatSpec(): String
}
