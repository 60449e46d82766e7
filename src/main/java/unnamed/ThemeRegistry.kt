/*
 * Defines the app's single Material 3 theme as a ThemeConfig holding a light color scheme, a dark
 * color scheme and a ThemeDimensions value. That one object is exposed as the theme list, the
 * default and the result of every lookup. Both schemes are near-greyscale. The light scheme pairs
 * a near-black primary with white and pale grey surfaces, and the dark scheme inverts this with a
 * near-white primary over near-black surfaces; the error roles are the only tinted colors. The
 * dimensions are passed positionally as four dp values and two booleans, so their order must match
 * ThemeDimensions' parameters. allThemes, Default and getThemeFor all point at the same instance,
 * so a change to KimiNoNawa reaches every caller.
 */
package unnamed

import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Theme Registry
object ThemeRegistry {

    // Kimi No Nawa - the default and only theme
    val KimiNoNawa = ThemeConfig(
        themeType = ThemeType.KIMI_NO_NAWA,
        lightColorScheme = lightColorScheme(
            primary = Color(0xFF111113),
            onPrimary = Color(0xFFFFFFFF),
            primaryContainer = Color(0xFFE8E8EB),
            onPrimaryContainer = Color(0xFF111113),
            inversePrimary = Color(0xFFD5D5D8),
            secondary = Color(0xFF3E3E40),
            onSecondary = Color(0xFFFFFFFF),
            secondaryContainer = Color(0xFFEEEEF1),
            onSecondaryContainer = Color(0xFF1A1A1D),
            tertiary = Color(0xFF6E6E71),
            onTertiary = Color(0xFFFFFFFF),
            tertiaryContainer = Color(0xFFEFEFF2),
            onTertiaryContainer = Color(0xFF1A1A1D),
            background = Color(0xFFF7F7F9),
            onBackground = Color(0xFF111113),
            surface = Color(0xFFFFFFFF),
            onSurface = Color(0xFF111113),
            surfaceVariant = Color(0xFFEEEEF1),
            onSurfaceVariant = Color(0xFF5A5A5F),
            surfaceTint = Color(0xFF111113),
            inverseSurface = Color(0xFF29292C),
            inverseOnSurface = Color(0xFFF2F2F4),
            error = Color(0xFF8A1D1D),
            onError = Color(0xFFFFFFFF),
            errorContainer = Color(0xFFF9E4E4),
            onErrorContainer = Color(0xFF3B0F0F),
            outline = Color(0xFFBEBEC3),
            outlineVariant = Color(0xFFDFDFE3),
            scrim = Color(0xFF000000),
            surfaceBright = Color(0xFFFFFFFF),
            surfaceContainer = Color(0xFFF3F3F5),
            surfaceContainerHigh = Color(0xFFEDEDF0),
            surfaceContainerHighest = Color(0xFFE5E5E9),
            surfaceContainerLow = Color(0xFFF7F7F9),
            surfaceContainerLowest = Color(0xFFFFFFFF),
            surfaceDim = Color(0xFFEAEAEE)
        ),
        darkColorScheme = darkColorScheme(
            primary = Color(0xFFF2F2F4),
            onPrimary = Color(0xFF111113),
            primaryContainer = Color(0xFF2A2A2E),
            onPrimaryContainer = Color(0xFFE4E4E7),
            inversePrimary = Color(0xFF5A5A5E),
            secondary = Color(0xFFBDBDC1),
            onSecondary = Color(0xFF111113),
            secondaryContainer = Color(0xFF242428),
            onSecondaryContainer = Color(0xFFDCDCE0),
            tertiary = Color(0xFF8A8A8E),
            onTertiary = Color(0xFF111113),
            tertiaryContainer = Color(0xFF232327),
            onTertiaryContainer = Color(0xFFD4D4D8),
            background = Color(0xFF0A0A0C),
            onBackground = Color(0xFFEBEBEE),
            surface = Color(0xFF121215),
            onSurface = Color(0xFFEBEBEE),
            surfaceVariant = Color(0xFF1E1E22),
            onSurfaceVariant = Color(0xFFB2B2B7),
            surfaceTint = Color(0xFFF2F2F4),
            inverseSurface = Color(0xFFE6E6E9),
            inverseOnSurface = Color(0xFF111113),
            error = Color(0xFFE7A3A3),
            onError = Color(0xFF1A0808),
            errorContainer = Color(0xFF3B1515),
            onErrorContainer = Color(0xFFF4D4D4),
            outline = Color(0xFF4A4A4F),
            outlineVariant = Color(0xFF2C2C30),
            scrim = Color(0xFF000000),
            surfaceBright = Color(0xFF2F2F33),
            surfaceContainer = Color(0xFF17171B),
            surfaceContainerHigh = Color(0xFF1D1D21),
            surfaceContainerHighest = Color(0xFF25252A),
            surfaceContainerLow = Color(0xFF131317),
            surfaceContainerLowest = Color(0xFF08080A),
            surfaceDim = Color(0xFF0A0A0C)
        ),
        ThemeDimensions(14.dp, 10.dp, 14.dp, 20.dp, true, true)
    )

    // All available themes
    val allThemes: List<ThemeConfig> = listOf(
        KimiNoNawa
    )

    /**
     * Default is the same instance as KimiNoNawa, not a copy, so identity comparisons against
     * either one hold.
     */
    val Default: ThemeConfig = KimiNoNawa

    /**
     * type is not read; every ThemeType resolves to KimiNoNawa.
     */
    fun getThemeFor(type: ThemeType): ThemeConfig {
        return KimiNoNawa
    }
}
