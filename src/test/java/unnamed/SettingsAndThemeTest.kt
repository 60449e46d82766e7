/*
 * Checks BrowserSettings as a value with defaults and copies, the Gson parsing of AppConfig, the
 * share and padding checks derived from its fields, and the accent palette and theme lookups.
 */
package unnamed

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class SettingsAndThemeTest {
    @Test
    fun defaultsCopyAndConfig() {
        val defaults = BrowserSettings()
        // Two default instances are equal, and copy leaves the original at its default zoom of
        // 100.
        assertEquals(BrowserSettings(), defaults)
        val zoomed = defaults.copy(pageZoomPercent = 150)
        assertEquals(150, zoomed.pageZoomPercent)
        assertEquals(100, defaults.pageZoomPercent)
        assertNotEquals(defaults, zoomed)
        assertEquals("GO_BACK_EXIT", defaults.backButtonBehavior)
        // The JSON names only javaScriptEnabled; webSettings() still reports domStorageEnabled as
        // true, so a field missing from the JSON ends up true there.
        val parsed = Gson().fromJson("""{"browserSettings":{"javaScriptEnabled":false}}""", AppConfig::class.java)
        assertFalse(parsed.webSettings().javaScriptEnabled)
        assertTrue(parsed.webSettings().domStorageEnabled)
        // toString shows the proxy username but prints *** in place of the password.
        val proxied = defaults.copy(proxyUsername = "ann", proxyPassword = "s3cret").toString()
        assertTrue(proxied.contains("proxyUsername=ann, proxyPassword=***,"))
        assertFalse(proxied.contains("s3cret"))
    }

    @Test
    fun shareChecksFollowTheFields() {
        val off = BrowserSettings(receiveShareImages = false, receiveShareText = false)
        // With both receive flags off, sharing is disabled and isShareDeliveryNotJsEvent is false;
        // it is also false once the mode is JS_EVENT.
        assertFalse(off.isShareDeliveryNotJsEvent())
        assertFalse(off.shareReceivingEnabled)
        val jsEvent = off.copy(receiveShareText = true, shareDeliveryMode = ShareDeliveryMode.JS_EVENT)
        assertTrue(jsEvent.shareReceivingEnabled)
        assertFalse(jsEvent.isShareDeliveryNotJsEvent())
        assertTrue(jsEvent.isShareDeliveryNotFileChooserPrefill())
    }

    @Test
    fun perSidePaddingOverridesTheUniformOne() {
        // The top value 0 replaces the uniform 8, so 0 counts as set; the bottom is not given and
        // falls back to 8.
        val settings = BrowserSettings(fullscreenContentPaddingDp = 8, fullscreenContentPaddingTopDp = 0)
        assertEquals(0, settings.effectiveFullscreenContentPaddingTopDp())
        assertEquals(8, settings.effectiveFullscreenContentPaddingBottomDp())
    }

    @Test
    fun palettesAndThemes() {
        // DYNAMIC in dark mode returns the very same scheme object as PERIWINKLE_MINT, while an
        // accent's light and dark schemes differ.
        assertSame(AccentPalettes.schemeFor(AccentColor.PERIWINKLE_MINT, true), AccentPalettes.schemeFor(AccentColor.DYNAMIC, true))
        assertNotEquals(AccentPalettes.schemeFor(AccentColor.ROYAL_PURPLE, false), AccentPalettes.schemeFor(AccentColor.ROYAL_PURPLE, true))
        // The default theme is the same object that getThemeFor returns for its own type.
        assertSame(ThemeRegistry.KimiNoNawa, ThemeRegistry.getThemeFor(ThemeType.KIMI_NO_NAWA))
        assertSame(ThemeRegistry.KimiNoNawa, ThemeRegistry.Default)
    }
}
