/*
 * Ten fixed visual styles; declaration order sets each constant's ordinal.
 */
package unnamed

enum class ThemeStyle {
    MINIMAL,
    XIAOHONGSHU,
    GRADIENT,
    GLASSMORPHISM,
    NEON,
    CUTE,
    ELEGANT,
    FESTIVE,
    DARK,
    NATURE
}
