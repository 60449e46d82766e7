/*
 * Renders the multi-site shell's composables under Robolectric and checks what they show: card
 * text and clicks, background and highlight pixels, the reveal opening its section, and themed and
 * counted labels. The application context is provided through LocalContext for the cases that need
 * it. The remaining cases call the config, query and colour helpers directly and compare the URLs,
 * matches and colours they return.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onRoot
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class MultiWebTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun siteCardsShowTheirNamesAndTakeClicks() = runComposeUiTest {
        val sites = listOf(
            MultiWebSiteShellConfig(id = "a", name = "Alpha", url = "https://alpha.example"),
            MultiWebSiteShellConfig(id = "b", name = "", url = "https://www.beta.example/x"),
            MultiWebSiteShellConfig(id = "c", name = "Gamma", url = "https://gamma.example", artwork = Artwork("#000000")),
        )
        val clicked = mutableListOf<String>()
        setContent {
            CompositionLocalProvider(LocalContext provides context) {
                MaterialTheme {
                    Column {
                        sites.forEach { site ->
                            MultiWebSiteCard(site, true, 2f, MultiWebGridLayout(), { clicked += site.id }, Modifier.width(200.dp))
                        }
                    }
                }
            }
        }
        onNodeWithText("Alpha").assertExists()
        onNodeWithText("beta.example").assertExists()
        // Each card's click lambda adds its own site id, so one click on Gamma must record only c.
        onNodeWithText("Gamma").performClick()
        assertEquals(listOf("c"), clicked)
    }

    @Test
    fun packagedPictureIsShownBehindTheBackground() = runComposeUiTest {
        val style = MultiWebShellConfig(appearance = AppearanceConfig(backgroundImage = MultiWebPicture(path = "site/media/card.png")))
        setContent {
            CompositionLocalProvider(LocalContext provides context, LocalMultiWebStyle provides style) {
                // The 40 dp background has empty content. The check after it polls for up to five
                // seconds rather than reading once, because the picture may be drawn after the
                // first frame.
                MultiWebBackground(Modifier.size(40.dp)) {}
            }
        }
        // The picture is green; the background's tint over it keeps it greener than grey.
        waitUntil(timeoutMillis = 5_000) { onRoot().captureToImage().toPixelMap()[20, 20].let { it.green > it.red + 0.1f } }
    }

    @Test
    fun revealHighlightsTheSettingItNames() = runComposeUiTest {
        var reveal: SettingReveal? = null
        setContent {
            val scope = rememberCoroutineScope()
            // The reveal path names the downloads section and then its setting. 60_000 ms keeps
            // the highlight on for the whole test.
            val current = remember { SettingReveal(listOf("downloads", "downloadLocationMode"), scope, highlightMs = 60_000) }
            reveal = current
            CompositionLocalProvider(LocalWtaSettingReveal provides current) {
                Column(Modifier.width(300.dp)) {
                    listOf("javaScriptEnabled", "downloadLocationMode").forEach { setting ->
                        Text(setting, Modifier.testTag(setting).fillMaxWidth().w2aRevealSetting(setting))
                    }
                    Text("section open: ${isSettingExpanded("downloads")}")
                }
            }
        }
        waitForIdle()
        onNodeWithText("section open: true").assertExists()
        // Each row is sampled 4 px from its right end at mid-height, where the full-width row has
        // no text, so only a highlight can colour that pixel.
        val rows = listOf("javaScriptEnabled", "downloadLocationMode").map { onNodeWithTag(it).captureToImage().toPixelMap().let { pixels -> pixels[pixels.width - 4, pixels.height / 2] } }
        assertEquals(Color.Transparent, rows[0])
        assertTrue(rows[1].alpha > 0f)
        assertEquals(-1, reveal!!.indexOf("javaScriptEnabled", false))
    }

    @Test
    fun startSiteAndItsAddress() {
        val config = MultiWebShellConfig(startSiteId = "docs", sites = listOf(
            MultiWebSiteShellConfig(id = "web", url = "https://example.org", sortIndex = 1),
            MultiWebSiteShellConfig(id = "docs", type = "LOCAL", localFilePath = "/docs/index.html", sortIndex = 2),
            MultiWebSiteShellConfig(id = "off", enabled = false, sortIndex = 0),
        ))
        // The start site is docs. The base ends in a slash and the local path begins with one, yet
        // the result has a single slash between them.
        assertEquals("file:///android_asset/docs/index.html", config.startSite()!!.resolvedUrl("file:///android_asset/"))
        // With an unknown start id the test expects web: off has the lowest sortIndex but is
        // disabled.
        assertEquals("https://example.org", config.copy(startSiteId = "gone").startSite()!!.resolvedUrl("x"))
        assertEquals("https://example.org", MultiWebSiteShellConfig(type = "LOCAL", url = "https://example.org").resolvedUrl("x"))
        // A blank query counts as a match, and A.EX matches a.example regardless of case.
        assertTrue(matchesQuery("Docs", "https://a.example", "a.example", "  "))
        assertTrue(matchesQuery("Docs", "https://a.example", "a.example", "A.EX"))
        assertFalse(matchesQuery("Docs", "https://a.example", "a.example", "b"))
    }

    @Test
    fun contentColourIsReadableOnTheBackground() {
        // The first colour is expected to take white content and the second black. parseHexColor
        // accepts the code with or without the leading #.
        assertEquals(Color.White, pickContentColor(parseHexColor("#0D47A1")!!))
        assertEquals(Color.Black, pickContentColor(parseHexColor("FFEB3B")!!))
        // Eight digits are read with alpha first, while a five-digit code gives null.
        assertEquals(Color(0x80000000), parseHexColor("#80000000"))
        assertEquals(null, parseHexColor("#12345"))
    }

    @Test
    fun singletonLabelTakesTheThemePaletteColour() = runComposeUiTest {
        val theme = ThemeSpec(ThemeTypography(androidx.compose.ui.text.TextStyle()), ThemePalette(Color.Red))
        setContent {
            CompositionLocalProvider(ThemeLocals.localTheme provides theme) {
                // The lambda is drawn directly with an empty ContentScope, so its colour can come
                // only from the provided theme.
                ComposableSingletons.getLambda().Content(object : ContentScope {})
            }
        }
        onNodeWithText(Strings.label()).assertExists()
        val pixels = onRoot().captureToImage().toPixelMap()
        // Glyph positions are not known, so every pixel is scanned for one strongly red like the
        // palette colour.
        assertTrue((0 until pixels.width).any { x -> (0 until pixels.height).any { y -> pixels[x, y].let { it.red > 0.8f && it.green < 0.3f } } })
    }

    @Test
    fun fieldContentLaysOutByVariantAndTakesClicksWhileEnabled() = runComposeUiTest {
        var clicks = 0
        val style = Style(androidx.compose.ui.text.TextStyle())
        setContent {
            Column {
                // The two ContentInvoker constructors take their arguments in different orders.
                // The first is enabled with 1 of 3; the second is disabled with 0 of 3.
                ContentInvoker(Callback0 { clicks++ }, "primary", Modifier, style, "Zoom", true, 1, 3).invoke(androidx.compose.runtime.currentComposer, 0)
                ContentInvoker("secondary", Modifier, "Cache", style, false, Callback0 { clicks++ }, 0, 3).invoke(androidx.compose.runtime.currentComposer, 0)
            }
        }
        // The unmerged tree is searched so that each text node reports its own bounds rather than
        // those of a parent that merges its children.
        fun bounds(text: String) = onNodeWithText(text, useUnmergedTree = true).fetchSemanticsNode().boundsInRoot
        // The count shown is the given index plus one: here 1 of 3 shows as 2/3, on the same top
        // line to the right of Zoom. For the other call, 0 of 3 shows as 1/3 below Cache.
        assertTrue(bounds("2/3").left >= bounds("Zoom").right && bounds("2/3").top == bounds("Zoom").top)
        assertTrue(bounds("1/3").top >= bounds("Cache").bottom)
        onNodeWithTag("primary").performClick()
        onNodeWithTag("secondary").performClick()
        assertEquals(1, clicks)
    }
}
