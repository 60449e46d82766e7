/*
 * The theme types: the accent a user picks, the thirteen colours of an accent palette (in the
 * order AccentPalettes passes them), and a theme's colour schemes and dimensions (ThemeRegistry).
 */
package unnamed

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

enum class AccentColor {
    DYNAMIC, PERIWINKLE_MINT, CHARCOAL_PINK, ROYAL_PURPLE, DEEP_SEA, IVY_VIOLET, SAKURA_FOREST,
    INK_AQUA, SUNSET_HAZE, CAMELLIA, FROST_CYAN, MOCHA_LATTE,
}

data class AccentPalette(
    val primary: Color,
    val onPrimary: Color,
    val primaryContainer: Color,
    val onPrimaryContainer: Color,
    val secondary: Color,
    val onSecondary: Color,
    val secondaryContainer: Color,
    val onSecondaryContainer: Color,
    val tertiary: Color,
    val onTertiary: Color,
    val tertiaryContainer: Color,
    val onTertiaryContainer: Color,
    val inversePrimary: Color,
)

data class ThemeDimensions(
    val cornerRadius: Dp,
    val smallCornerRadius: Dp,
    val contentPadding: Dp,
    val largeCornerRadius: Dp,
    val elevatedCards: Boolean,
    val roundedButtons: Boolean,
)

data class ThemeConfig(
    val themeType: ThemeType,
    val lightColorScheme: ColorScheme,
    val darkColorScheme: ColorScheme,
    val dimensions: ThemeDimensions,
)
