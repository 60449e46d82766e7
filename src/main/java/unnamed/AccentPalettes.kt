/*
 * Maps an accent choice and a light or dark flag to one of twenty-two prebuilt AccentPalette
 * instances, a light and a dark variant for each of eleven named themes. Each palette is built
 * once, when the object is first used, from thirteen opaque ARGB colors passed by position.
 * schemeFor is the only way in from outside: the accent picks a theme pair, then darkTheme picks
 * the variant. Callers get the same shared instance on every call, never a fresh copy. DYNAMIC has
 * no palette of its own and reuses the periwinkle-mint pair.
 */
package unnamed

import androidx.compose.ui.graphics.Color

/**
 * Internal, so only code in the same module can look palettes up, and the private vals below are
 * reachable only through schemeFor.
 */
internal object AccentPalettes {

    /**
     * The thirteen colors go to AccentPalette by position, not by name, so swapping two lines
     * swaps what they are used for. The last color here, 0xFFBAC3FF, is the first color of
     * PeriwinkleMintDark.
     */
    private val PeriwinkleMintLight = AccentPalette(
        Color(0xFF4355B9),
        Color(0xFFFFFFFF),
        Color(0xFFDEE0FF),
        Color(0xFF00105C),
        Color(0xFF006A60),
        Color(0xFFFFFFFF),
        Color(0xFF9CF2E4),
        Color(0xFF00201C),
        Color(0xFF4C6708),
        Color(0xFFFFFFFF),
        Color(0xFFCDEE8A),
        Color(0xFF131F00),
        Color(0xFFBAC3FF),
    )

    /**
     * Mirrors the light twin at its ends: it opens with that palette's last color, 0xFFBAC3FF, and
     * closes with its first, 0xFF4355B9.
     */
    private val PeriwinkleMintDark = AccentPalette(
        Color(0xFFBAC3FF),
        Color(0xFF08218A),
        Color(0xFF2B3D9E),
        Color(0xFFDEE0FF),
        Color(0xFF80D5C8),
        Color(0xFF003731),
        Color(0xFF005047),
        Color(0xFF9CF2E4),
        Color(0xFFB2D26E),
        Color(0xFF223500),
        Color(0xFF354E00),
        Color(0xFFCDEE8A),
        Color(0xFF4355B9),
    )

    /**
     * The ends of this pair do not fully mirror. This palette ends with 0xFFFFACC9, while
     * CharcoalPinkDark opens with 0xFFFF92B7.
     */
    private val CharcoalPinkLight = AccentPalette(
        Color(0xFFC81E63),
        Color(0xFFFFFFFF),
        Color(0xFFFFD9E3),
        Color(0xFF40001D),
        Color(0xFF46434A),
        Color(0xFFFFFFFF),
        Color(0xFFE9E6EC),
        Color(0xFF1F1D24),
        Color(0xFF7E5367),
        Color(0xFFFFFFFF),
        Color(0xFFFFD8E8),
        Color(0xFF31101F),
        Color(0xFFFFACC9),
    )

    /**
     * Like every dark palette here except FrostCyanDark, its last color repeats the first color of
     * the matching light palette, here 0xFFC81E63.
     */
    private val CharcoalPinkDark = AccentPalette(
        Color(0xFFFF92B7),
        Color(0xFF5C0032),
        Color(0xFF841E55),
        Color(0xFFFFD9E3),
        Color(0xFFCBC5CF),
        Color(0xFF322F35),
        Color(0xFF48454C),
        Color(0xFFE7E1E9),
        Color(0xFFEFB8CD),
        Color(0xFF4A2535),
        Color(0xFF633A4B),
        Color(0xFFFFD8E8),
        Color(0xFFC81E63),
    )

    /**
     * Like every light palette except FrostCyanLight, positions two, six and ten are white
     * (0xFFFFFFFF), and only the other positions change between themes.
     */
    private val RoyalPurpleLight = AccentPalette(
        Color(0xFF622B92),
        Color(0xFFFFFFFF),
        Color(0xFFEFDBFF),
        Color(0xFF2A0051),
        Color(0xFF7A5800),
        Color(0xFFFFFFFF),
        Color(0xFFFFE197),
        Color(0xFF261A00),
        Color(0xFF835500),
        Color(0xFFFFFFFF),
        Color(0xFFFFDDB4),
        Color(0xFF2A1800),
        Color(0xFFD5BAFF),
    )

    /**
     * Opens with 0xFFD5BAFF, the last color of RoyalPurpleLight, and closes with 0xFF622B92, its
     * first.
     */
    private val RoyalPurpleDark = AccentPalette(
        Color(0xFFD5BAFF),
        Color(0xFF3F0078),
        Color(0xFF4D1A79),
        Color(0xFFEFDBFF),
        Color(0xFFE4C54B),
        Color(0xFF3A2E00),
        Color(0xFF574500),
        Color(0xFFFFE9A8),
        Color(0xFFE6BD48),
        Color(0xFF3E2E00),
        Color(0xFF5B4300),
        Color(0xFFFFDDB4),
        Color(0xFF622B92),
    )

    /**
     * Its last entry, 0xFFB4C5FF, is the first entry of DeepSeaDark, which in turn ends with this
     * palette's first entry, 0xFF1D3FA2.
     */
    private val DeepSeaLight = AccentPalette(
        Color(0xFF1D3FA2),
        Color(0xFFFFFFFF),
        Color(0xFFDCE4FF),
        Color(0xFF00115E),
        Color(0xFF5B5A55),
        Color(0xFFFFFFFF),
        Color(0xFFF4EFE6),
        Color(0xFF2B2721),
        Color(0xFF6B5C48),
        Color(0xFFFFFFFF),
        Color(0xFFF3E7D3),
        Color(0xFF241A08),
        Color(0xFFB4C5FF),
    )

    /**
     * Returned by schemeFor(AccentColor.DEEP_SEA, true). That call yields this instance, whose
     * first color is 0xFFB4C5FF.
     */
    private val DeepSeaDark = AccentPalette(
        Color(0xFFB4C5FF),
        Color(0xFF10267F),
        Color(0xFF18348E),
        Color(0xFFDCE4FF),
        Color(0xFFD9D0C2),
        Color(0xFF3B3833),
        Color(0xFF47443E),
        Color(0xFFF4EFE6),
        Color(0xFFD6C7AD),
        Color(0xFF3B2E17),
        Color(0xFF54432C),
        Color(0xFFF3E7D3),
        Color(0xFF1D3FA2),
    )

    /**
     * Returned for AccentColor.IVY_VIOLET when darkTheme is false. Its last color, 0xFFC7C0FF,
     * opens IvyVioletDark.
     */
    private val IvyVioletLight = AccentPalette(
        Color(0xFF5E55A2),
        Color(0xFFFFFFFF),
        Color(0xFFE4DFFF),
        Color(0xFF1A0F5F),
        Color(0xFF4D6700),
        Color(0xFFFFFFFF),
        Color(0xFFD3EF9D),
        Color(0xFF161F00),
        Color(0xFF6C5F95),
        Color(0xFFFFFFFF),
        Color(0xFFEBDDFF),
        Color(0xFF26174E),
        Color(0xFFC7C0FF),
    )

    /**
     * Ends with 0xFF5E55A2, the first color of IvyVioletLight, so the pair keeps the mirrored-ends
     * pattern.
     */
    private val IvyVioletDark = AccentPalette(
        Color(0xFFC7C0FF),
        Color(0xFF2F2780),
        Color(0xFF463E8A),
        Color(0xFFE4DFFF),
        Color(0xFFB8D46C),
        Color(0xFF263500),
        Color(0xFF3B4E10),
        Color(0xFFD3EF9D),
        Color(0xFFC9C0E8),
        Color(0xFF342A63),
        Color(0xFF4A4276),
        Color(0xFFEBDDFF),
        Color(0xFF5E55A2),
    )

    /**
     * Positions seven and eleven differ only in the last byte (0xFFFFD9DF and 0xFFFFD9E0). They
     * are separate values, so changing one does not change the other.
     */
    private val SakuraForestLight = AccentPalette(
        Color(0xFF0E5033),
        Color(0xFFFFFFFF),
        Color(0xFFC8F0D7),
        Color(0xFF00210F),
        Color(0xFF8C4A58),
        Color(0xFFFFFFFF),
        Color(0xFFFFD9DF),
        Color(0xFF381019),
        Color(0xFF8A4F5C),
        Color(0xFFFFFFFF),
        Color(0xFFFFD9E0),
        Color(0xFF35101A),
        Color(0xFF8CD5A6),
    )

    /**
     * Opens with 0xFF8CD5A6, the last color of SakuraForestLight, and ends with 0xFF0E5033, its
     * first.
     */
    private val SakuraForestDark = AccentPalette(
        Color(0xFF8CD5A6),
        Color(0xFF003920),
        Color(0xFF14522F),
        Color(0xFFC8F0D7),
        Color(0xFFFFB2BF),
        Color(0xFF5D1F2C),
        Color(0xFF71333F),
        Color(0xFFFFD9DF),
        Color(0xFFECB8C0),
        Color(0xFF4C252C),
        Color(0xFF663B43),
        Color(0xFFFFD9E0),
        Color(0xFF0E5033),
    )

    /**
     * Selected for AccentColor.INK_AQUA in light mode. The last color, 0xFFA9CAF2, becomes the
     * first color of InkAquaDark.
     */
    private val InkAquaLight = AccentPalette(
        Color(0xFF153A6E),
        Color(0xFFFFFFFF),
        Color(0xFFD6E6FF),
        Color(0xFF001B3D),
        Color(0xFF3E6E75),
        Color(0xFFFFFFFF),
        Color(0xFFC4ECF2),
        Color(0xFF062127),
        Color(0xFF50606E),
        Color(0xFFFFFFFF),
        Color(0xFFD3E5F5),
        Color(0xFF0D1D28),
        Color(0xFFA9CAF2),
    )

    /**
     * Ends with 0xFF153A6E, the first color of InkAquaLight.
     */
    private val InkAquaDark = AccentPalette(
        Color(0xFFA9CAF2),
        Color(0xFF0A305C),
        Color(0xFF284870),
        Color(0xFFD6E6FF),
        Color(0xFF9ED2D8),
        Color(0xFF0C373C),
        Color(0xFF274C51),
        Color(0xFFC4ECF2),
        Color(0xFFBAC8D4),
        Color(0xFF243240),
        Color(0xFF3B4856),
        Color(0xFFD3E5F5),
        Color(0xFF153A6E),
    )

    /**
     * Selected for AccentColor.SUNSET_HAZE when darkTheme is false. The ends swap with
     * SunsetHazeDark: 0xFFA94A13 and 0xFFFFB592.
     */
    private val SunsetHazeLight = AccentPalette(
        Color(0xFFA94A13),
        Color(0xFFFFFFFF),
        Color(0xFFFFDBCB),
        Color(0xFF341100),
        Color(0xFF51677E),
        Color(0xFFFFFFFF),
        Color(0xFFD5E4F5),
        Color(0xFF0E2235),
        Color(0xFF8A4A28),
        Color(0xFFFFFFFF),
        Color(0xFFFFDBC8),
        Color(0xFF311301),
        Color(0xFFFFB592),
    )

    /**
     * Opens with 0xFFFFB592 and closes with 0xFFA94A13, the reverse of SunsetHazeLight's ends.
     */
    private val SunsetHazeDark = AccentPalette(
        Color(0xFFFFB592),
        Color(0xFF571C00),
        Color(0xFF823307),
        Color(0xFFFFDBCB),
        Color(0xFFB7CBE2),
        Color(0xFF22354B),
        Color(0xFF384C62),
        Color(0xFFD5E4F5),
        Color(0xFFF4B98E),
        Color(0xFF4C2811),
        Color(0xFF663D22),
        Color(0xFFFFDBC8),
        Color(0xFFA94A13),
    )

    /**
     * Selected for AccentColor.CAMELLIA in light mode. For example, schemeFor(CAMELLIA, false)
     * returns this palette, with first color 0xFFBE1F3C.
     */
    private val CamelliaLight = AccentPalette(
        Color(0xFFBE1F3C),
        Color(0xFFFFFFFF),
        Color(0xFFFFDADA),
        Color(0xFF40000D),
        Color(0xFF7C575C),
        Color(0xFFFFFFFF),
        Color(0xFFF7DFE1),
        Color(0xFF2E1518),
        Color(0xFF815344),
        Color(0xFFFFFFFF),
        Color(0xFFFFDBD0),
        Color(0xFF32130B),
        Color(0xFFFFB2B8),
    )

    /**
     * Its first and last colors are the light palette's last and first colors, 0xFFFFB2B8 and
     * 0xFFBE1F3C.
     */
    private val CamelliaDark = AccentPalette(
        Color(0xFFFFB2B8),
        Color(0xFF680016),
        Color(0xFF910029),
        Color(0xFFFFDADA),
        Color(0xFFE5BFC3),
        Color(0xFF442A2E),
        Color(0xFF5C3F43),
        Color(0xFFF7DFE1),
        Color(0xFFF0B7A8),
        Color(0xFF4A2519),
        Color(0xFF65382C),
        Color(0xFFFFDBD0),
        Color(0xFFBE1F3C),
    )

    /**
     * The only light palette whose second and sixth colors are not white (0xFF00344A and
     * 0xFF00354C). Its first color, 0xFF4FC3F7, is the same as the first color of FrostCyanDark.
     */
    private val FrostCyanLight = AccentPalette(
        Color(0xFF4FC3F7),
        Color(0xFF00344A),
        Color(0xFFE1F5FE),
        Color(0xFF001F2E),
        Color(0xFF81D4FA),
        Color(0xFF00354C),
        Color(0xFFE8DEF8),
        Color(0xFF1D192B),
        Color(0xFF0277BD),
        Color(0xFFFFFFFF),
        Color(0xFFCBE8F9),
        Color(0xFF001E30),
        Color(0xFF0288D1),
    )

    /**
     * Does not mirror its light twin. Its first and last colors (0xFF4FC3F7 and 0xFF0288D1) and
     * positions two, five and six match FrostCyanLight exactly.
     */
    private val FrostCyanDark = AccentPalette(
        Color(0xFF4FC3F7),
        Color(0xFF00344A),
        Color(0xFF0277BD),
        Color(0xFFE1F5FE),
        Color(0xFF81D4FA),
        Color(0xFF00354C),
        Color(0xFF4A4458),
        Color(0xFFE8DEF8),
        Color(0xFF9CD2F2),
        Color(0xFF00344A),
        Color(0xFF0F4A6B),
        Color(0xFFD4EAFF),
        Color(0xFF0288D1),
    )

    /**
     * Selected for AccentColor.MOCHA_LATTE in light mode. Its last color, 0xFFE4BFA8, opens
     * MochaLatteDark.
     */
    private val MochaLatteLight = AccentPalette(
        Color(0xFF7B5445),
        Color(0xFFFFFFFF),
        Color(0xFFF1DCD0),
        Color(0xFF2A140B),
        Color(0xFF8A6A55),
        Color(0xFFFFFFFF),
        Color(0xFFF6E7DA),
        Color(0xFF2C1F15),
        Color(0xFF8C6A54),
        Color(0xFFFFFFFF),
        Color(0xFFF4DFCE),
        Color(0xFF29180C),
        Color(0xFFE4BFA8),
    )

    /**
     * Ends with 0xFF7B5445, the first color of MochaLatteLight.
     */
    private val MochaLatteDark = AccentPalette(
        Color(0xFFE4BFA8),
        Color(0xFF3D2419),
        Color(0xFF5B4032),
        Color(0xFFF7DCCB),
        Color(0xFFCDB09A),
        Color(0xFF3A271C),
        Color(0xFF4E3B30),
        Color(0xFFEADBCB),
        Color(0xFFD8BBA6),
        Color(0xFF3B2415),
        Color(0xFF5D473A),
        Color(0xFFF6DFCB),
        Color(0xFF7B5445),
    )

    /**
     * The when is used as an expression and has no else branch. If AccentColor gains a constant
     * without a branch here, the code fails to compile instead of silently falling back. For
     * example, (ROYAL_PURPLE, true) returns RoyalPurpleDark, whose first color is 0xFFD5BAFF.
     */
    fun schemeFor(
        accent: AccentColor,
        darkTheme: Boolean,
    ): AccentPalette = when (accent) {
        // DYNAMIC shares this branch, so for a given darkTheme it returns the very same instance
        // as PERIWINKLE_MINT.
        AccentColor.DYNAMIC,
        AccentColor.PERIWINKLE_MINT -> if (darkTheme) PeriwinkleMintDark else PeriwinkleMintLight
        AccentColor.CHARCOAL_PINK -> if (darkTheme) CharcoalPinkDark else CharcoalPinkLight
        AccentColor.ROYAL_PURPLE -> if (darkTheme) RoyalPurpleDark else RoyalPurpleLight
        AccentColor.DEEP_SEA -> if (darkTheme) DeepSeaDark else DeepSeaLight
        AccentColor.IVY_VIOLET -> if (darkTheme) IvyVioletDark else IvyVioletLight
        AccentColor.SAKURA_FOREST -> if (darkTheme) SakuraForestDark else SakuraForestLight
        AccentColor.INK_AQUA -> if (darkTheme) InkAquaDark else InkAquaLight
        AccentColor.SUNSET_HAZE -> if (darkTheme) SunsetHazeDark else SunsetHazeLight
        AccentColor.CAMELLIA -> if (darkTheme) CamelliaDark else CamelliaLight
        // Both variants of this accent start with 0xFF4FC3F7, so for this accent darkTheme leaves
        // the first color unchanged.
        AccentColor.FROST_CYAN -> if (darkTheme) FrostCyanDark else FrostCyanLight
        AccentColor.MOCHA_LATTE -> if (darkTheme) MochaLatteDark else MochaLatteLight
    }
}
