/*
 * Robolectric tests that start ShellActivity with the packaged configuration, then check what it
 * loaded and how it serves packaged files. start compares the load state, the WebView's last
 * loaded URL and its JavaScript setting with the config from BrimeVoApplication.shellManager().
 * servesThePackagedSite sends that URL, and a bare asset path, through serveAsset using a minimal
 * request object.
 */
package com.brimevo.ui.shell

import android.app.Application
import android.net.Uri
import android.webkit.WebResourceRequest
import com.brimevo.BrimeVoApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.LoadState

@RunWith(RobolectricTestRunner::class)
class ShellActivityTest {
    /** Also the README's start command: prints what the activity loaded. */
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(ShellActivity::class.java).setup().get()
        val config = BrimeVoApplication.shellManager().loadConfig()!!
        val state = activity.loadState
        // lastLoadedUrl is what the shadow recorded from the WebView's last load, so the Ready
        // state's url has to equal the URL actually handed to the WebView.
        val url = shadowOf(activity.webView).lastLoadedUrl
        println("Loaded: $url (${config.appType()} app, entry ${activity.site?.entryPage ?: "-"})")
        println("Settings: javaScript=${activity.webView.settings.javaScriptEnabled} " +
            "pageZoom=${config.webSettings().pageZoomPercent}% textZoom=${activity.webView.settings.textZoom}")
        assertTrue(activity.application is BrimeVoApplication)
        assertTrue(state is LoadState.Ready)
        assertEquals((state as LoadState.Ready).url, url)
        assertEquals(config.webSettings().javaScriptEnabled, activity.webView.settings.javaScriptEnabled)
    }

    /**
     * A main-frame GET with no headers, no gesture and no redirect; serveAsset gets only the URL
     * and these fixed answers.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun servesThePackagedSite() {
        val activity = Robolectric.buildActivity(ShellActivity::class.java).setup().get()
        // The !! makes the test fail if serveAsset returns null for the activity's own start URL.
        val response = activity.serveAsset(request(shadowOf(activity.webView).lastLoadedUrl))!!
        assertEquals("text/html", response.mimeType)
        assertTrue(response.data.reader().readText().contains("<html"))
        // The type comes from the name alone, and a name without an extension is not taken for one.
        assertEquals("application/octet-stream", activity.serveAsset(request("https://${ShellActivity.ASSET_HOST}/pdf"))!!.mimeType)
    }
}
