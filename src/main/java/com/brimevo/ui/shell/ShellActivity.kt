/*
 * The shell's one screen. It reads the packaged config, prepares the site (the extracted or
 * packaged HTML site for HTML and FRONTEND apps, the configured URL for WEB apps), creates the
 * system WebView with the browser settings applied and loads the site. Packaged sites are served
 * under https://$ASSET_HOST/ through shouldInterceptRequest.
 */
package com.brimevo.ui.shell

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.view.View
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.webkit.WebViewCompat
import com.brimevo.BrimeVoApplication
import com.brimevo.util.ApkInstallHandoff
import unnamed.AppConfig
import unnamed.BrowserSettings
import unnamed.CameraCaptureHelper
import unnamed.DownloadBridge
import unnamed.ExternalAppNavigator
import unnamed.GeckoBrowser
import unnamed.LoadState
import unnamed.OneArgFunction
import unnamed.WebEventListener
import unnamed.WebEventSource
import unnamed.wrapListener
import unnamed.NativeVideoBridge
import unnamed.PackagedNativePdfHost
import unnamed.PrerenderShell
import unnamed.Logger
import unnamed.PreparedHtmlShellSite
import unnamed.ScrollColorSampler
import unnamed.ServiceWorkerRouter
import unnamed.ShareInbox
import unnamed.ShareInboxBridge
import unnamed.TappedLinkTracker
import unnamed.StatusBarColorMode
import unnamed.VideoFitScript
import unnamed.StatusBarAppearance
import unnamed.applyTo
import unnamed.buildRefererHeader
import unnamed.buildScript
import unnamed.prepareHtmlSite
import unnamed.resolve
import unnamed.showExternalFailure
import unnamed.startSite
import unnamed.toOrigin
import java.io.File
import java.io.InputStream
import java.lang.ref.WeakReference
import org.json.JSONArray
import java.net.URL
import java.util.Locale
import kotlin.concurrent.thread

/**
 * ShellActivity is a plain Activity, not a ComponentActivity, so it keeps its own
 * LifecycleRegistry and feeds it each callback by hand. The ON_PAUSE, ON_STOP and ON_DESTROY
 * events go out before the super call, so observers hear of them first.
 */
class ShellActivity : Activity(), LifecycleOwner {
    /** The activity's state for the APK install gate and the parts that observe it. */
    override val lifecycle = LifecycleRegistry(this)
    /**
     * On the Gecko path onCreate returns before this is set. For that reason onDestroy checks
     * isInitialized, and onNewIntent checks gecko == null, before using it.
     */
    lateinit var webView: WebView
        private set
    /**
     * Starts as Loading and is set once in onCreate to Ready or Failed, but only on the system
     * WebView path; under Gecko it stays Loading.
     */
    var loadState: LoadState = LoadState.Loading
        private set
    /**
     * Set only when startUrl reaches the HTML/FRONTEND branch. While it is null, serveAsset
     * answers nothing, so WEB apps load straight from the network.
     */
    var site: PreparedHtmlShellSite? = null
        private set
    /**
     * Non-null only when settings.downloadEnabled is true. download() drops requests without it,
     * and onInterceptedResponse closes the body instead of saving it.
     */
    var downloads: DownloadBridge? = null
        private set
    /**
     * Holds defaults until onCreate replaces them with the config's settings; onNewIntent and the
     * client callbacks read whichever is current.
     */
    private var settings = BrowserSettings()
    private var videos: NativeVideoBridge? = null
    private var pdfs: PackagedNativePdfHost? = null
    private var prerender: PrerenderShell? = null
    private val tappedLinks = TappedLinkTracker()
    /**
     * Non-null marks the Gecko path, where the WebView members below are never set up.
     */
    var gecko: GeckoBrowser? = null
        private set
    /**
     * The pending chooser callback, paired with the MediaStore row offered to the camera (if any).
     * showFileChooser sets it and onActivityResult clears it.
     */
    private var fileChoice: Pair<ValueCallback<Array<Uri>>, Uri?>? = null
    private lateinit var colorSampler: ScrollColorSampler
    /** The web view's events reach the shell's handlers through this listener. */
    private val events: WebEventListener = wrapListener(ShellEvents())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or unreadable config falls back to AppConfig defaults: an HTML app on
        // SYSTEM_WEBVIEW whose entry is index.html.
        val config = BrimeVoApplication.shellManager().loadConfig() ?: AppConfig()
        settings = config.webSettings()
        // This is a case-insensitive substring test, so "gecko" or "GECKO_VIEW" both choose Gecko,
        // while the default "SYSTEM_WEBVIEW" does not.
        if (config.engineType().contains("GECKO", ignoreCase = true)) {
            // The Gecko engine shows the site in its own view; packaged sites load from the assets.
            gecko = GeckoBrowser(this) { Logger.warn(TAG, "HTTP ${it.statusCode} ${it.statusLine} for ${it.url}") }.also {
                setContentView(it.view)
                it.load(geckoStartUrl(config))
            }
            // Gecko sends ON_CREATE and returns here. It therefore skips current,
            // serviceWorkerRoute and loadState, so service workers are never routed to a Gecko
            // shell.
            lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
            return
        }
        webView = WebView(this)
        // Settings go on before the clients are attached and before any URL loads, so the first
        // page already sees them.
        applySettings(settings)
        webView.webViewClient = ShellClient(settings)
        // The chrome client forwards only file chooser requests; the other ShellEvents handlers
        // are reached through their own paths.
        webView.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(view: WebView, callback: ValueCallback<Array<Uri>>, params: FileChooserParams) =
                events.onShowFileChooser(callback, params)
        }
        if (settings.downloadEnabled) {
            // The bridge is exposed to page scripts as window.DownloadBridge. The listener passes
            // a null referrer, and ShellEvents.onDownload ends in download().
            downloads = DownloadBridge(this, settings).also { webView.addJavascriptInterface(it, "DownloadBridge") }
            webView.setDownloadListener { url, agent, disposition, mimeType, length -> events.onDownload(url, agent, disposition, mimeType, length, null) }
        }
        if (settings.enableShareBridge) {
            webView.addJavascriptInterface(ShareInboxBridge(this), "ShareInbox")
            // This handles the share that launched the activity; shares sent while it is running
            // arrive through onNewIntent.
            receiveShare(intent)
        }
        // With no colour of its own, the status bar takes the page's colour at the top.
        colorSampler = ScrollColorSampler(webView, { settings.statusBarColorMode == StatusBarColorMode.AUTO &&
            settings.statusBarColor.isBlank() }, { colors -> colors.top?.let { window.statusBarColor = it } })
        colorSampler.attach()
        // The video-fit script is registered for every origin ("*"), so it runs at document start
        // on each page, packaged or remote.
        WebViewCompat.addDocumentStartJavaScript(webView, VideoFitScript.SCRIPT, setOf("*"))
        if (settings.openTappedLinksInBrowser && TappedLinkTracker.isSupported()) tappedLinks.attachTappedLinkBridge(webView)
        // A WeakReference lets service-worker requests reach the newest shell without keeping a
        // destroyed one alive.
        current = WeakReference(this)
        // Reading the lazy property runs its initializer, so the handler is added once per
        // process; later shells only replace current.
        serviceWorkerRoute
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        setContentView(webView)
        // Preparing the site can throw. The failure is logged, loadState becomes Failed, and no
        // page is loaded. A WEB app has no site, so it reports not encrypted with empty maps.
        loadState = try {
            LoadState.Ready(startUrl(config), site?.nativeBundle?.getIsEncrypted() == true,
                site?.assetFileMap.orEmpty(), site?.nativePdfAssets.orEmpty())
        } catch (e: Exception) {
            Logger.error(TAG, "Cannot prepare the site", e)
            LoadState.Failed(e)
        }
        (loadState as? LoadState.Ready)?.let { ready ->
            // The page may play the site's packaged videos and render its packaged PDFs.
            if (ready.nativeVideos.isNotEmpty()) videos = NativeVideoBridge(this, ready.url, ready.nativeVideos).also { it.attach(webView) }
            if (ready.nativeDocuments.isNotEmpty()) pdfs = PackagedNativePdfHost(this, ready.url, ready.nativeDocuments).also { it.attach(webView) }
            prerender = PrerenderShell(ready.url.toOrigin()).also { it.attachView(webView) }
            webView.loadUrl(ready.url)
        }
    }

    override fun onStart() {
        super.onStart()
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    override fun onResume() {
        super.onResume()
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onPause() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        super.onPause()
    }

    override fun onStop() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        super.onStop()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // This guard is needed because receiveShare reaches webView through announceShares, and
        // webView does not exist under Gecko.
        if (settings.enableShareBridge && gecko == null) receiveShare(intent)
    }

    /** Keeps what another app shares and tells the page of the inbox's items. */
    private fun receiveShare(intent: Intent) {
        // The intent is stored only when receiving is enabled, but announceShares still runs, so
        // items already waiting in the inbox are announced.
        if (settings.shareReceivingEnabled) ShareInbox.receive(this, intent, settings)
        announceShares()
    }

    /** Opens a page in the system browser; with none installed it loads here. */
    private fun openInBrowser(uri: Uri) {
        try {
            // CATEGORY_BROWSABLE limits the match to activities that accept web links. If none
            // exists, ActivityNotFoundException sends the page into this web view.
            startActivity(Intent(Intent.ACTION_VIEW, uri).addCategory(Intent.CATEGORY_BROWSABLE))
        } catch (e: ActivityNotFoundException) {
            webView.loadUrl(uri.toString())
        }
    }

    private fun announceShares() {
        val ids = ShareInbox.ids(this)
        // Nothing is sent when the inbox is empty or when shares prefill the file chooser.
        // Otherwise window receives a 'wta-share' event whose detail is the JSON array of the ids.
        if (ids.isEmpty() || !settings.isShareDeliveryNotFileChooserPrefill()) return
        webView.evaluateJavascript("window.dispatchEvent(new CustomEvent('wta-share', { detail: ${JSONArray(ids)} }));", null)
    }

    override fun onDestroy() {
        // Teardown checks each part for null or initialization, because the Gecko path never
        // creates the WebView parts.
        gecko?.close()
        if (::colorSampler.isInitialized) colorSampler.detach()
        videos?.detach()
        pdfs?.detach()
        prerender?.detachView()
        if (::webView.isInitialized) tappedLinks.detachTappedLinkBridge(webView)
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        super.onDestroy()
    }

    override fun onUserInteraction() {
        // Every touch or key press is recorded for the APK install gate; see ApkInstallHandoff.
        ApkInstallHandoff.recordInteraction(this)
    }

    @Deprecated("The system picker answers here")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == FILE_CHOOSER_REQUEST) {
            // The pending pair is cleared first, so a late or repeated result is ignored, and the
            // camera's URI grant is then revoked.
            val (callback, photo) = fileChoice ?: return
            fileChoice = null
            CameraCaptureHelper.revokeCameraOutput(this, photo)
            // Only RESULT_OK counts. Multiple picks come from clipData; otherwise the single data
            // URI is used.
            val picked = data?.takeIf { resultCode == RESULT_OK }?.let { result ->
                result.clipData?.let { clip -> Array(clip.itemCount) { clip.getItemAt(it).uri } } ?: result.data?.let { arrayOf(it) }
            }
            // The photo counts only when nothing was picked, since a camera capture returns no
            // data URI.
            val taken = photo?.takeIf { resultCode == RESULT_OK && picked == null }
            // An unused photo row, whether after a cancel or a file pick, is deleted so no empty
            // image is left in MediaStore.
            if (photo != null && taken == null) contentResolver.delete(photo, null, null)
            // The callback is always answered. Null on cancel lets the page's file input be used
            // again.
            callback.onReceiveValue(picked ?: taken?.let { arrayOf(it) })
            return
        }
        // Other request codes go to the download bridge's picker; anything it does not claim
        // reaches super.
        if (downloads?.onPickerResult(requestCode, resultCode, data) != true) super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Answers a page's file input. Shared files waiting in the inbox, until the page consumes them,
     * answer it when the share delivery mode prefills the chooser; otherwise the system chooser opens, offering the camera
     * for image inputs, with its photo written to a new MediaStore image.
     */
    private fun showFileChooser(callback: ValueCallback<Array<Uri>>, params: WebChromeClient.FileChooserParams): Boolean {
        // Returning false tells the WebView that the shell is not handling this chooser.
        if (!settings.more.fileChooserEnabled) return false
        if (settings.enableShareBridge && settings.isShareDeliveryNotJsEvent()) {
            // Inbox items that are not found or have no path are skipped. If none remain, the
            // system chooser opens instead.
            val shared = ShareInbox.ids(this).mapNotNull { id -> ShareInbox.find(this, id)?.path()?.let { Uri.fromFile(File(it)) } }
            if (shared.isNotEmpty()) {
                callback.onReceiveValue(shared.toTypedArray())
                return true
            }
        }
        // A chooser still pending is answered with null before it is replaced, so that page is not
        // left waiting.
        fileChoice?.first?.onReceiveValue(null)
        val images = params.acceptTypes.any { it.isBlank() || it.startsWith("image/") }
        // If the insert fails it returns null, and the chooser then opens without the camera.
        val photo = if (images) contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues()) else null
        val chooser = Intent.createChooser(params.createIntent(), params.title)
        photo?.let { output ->
            val camera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // The camera is granted write access to the row and then offered beside the picker
            // that createIntent builds from the accept types.
            CameraCaptureHelper.grantCameraOutput(this, camera, output)
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(camera))
        }
        fileChoice = callback to photo
        @Suppress("DEPRECATION")
        startActivityForResult(chooser, FILE_CHOOSER_REQUEST)
        return true
    }

    /** Opens a download the web view hands over and passes its stream to the download bridge. */
    private fun download(url: String, disposition: String?, mimeType: String?) {
        // When downloads are disabled, downloads from the page are ignored.
        val bridge = downloads ?: return
        val filename = URLUtil.guessFileName(url, disposition, mimeType)
        // The stream is opened on a worker thread because URL.openStream blocks on the network,
        // which the main thread forbids.
        thread {
            try {
                bridge.saveExternalDownload(filename, URL(url).openStream(), mimeType.orEmpty())
            } catch (e: Exception) {
                Logger.error(TAG, "Cannot open download $url", e)
                val name = bridge.safeFilename(filename)
                // The failure notice is built on the UI thread, using the bridge's cleaned name
                // and a fresh notification id.
                runOnUiThread { bridge.showExternalFailure(e, name, bridge.notificationManager.nextId(name)) }
            }
        }
    }

    private fun geckoStartUrl(config: AppConfig): String = config.multiWebConfig?.startSite()?.resolvedUrl(GECKO_ASSETS)
        ?: when (config.appType().trim().uppercase(Locale.ROOT)) {
            "HTML", "FRONTEND" -> "$GECKO_ASSETS/${config.htmlFolderName().ifBlank { "html" }}/${config.siteEntry().entryName()}"
            else -> config.url
        }

    private fun startUrl(config: AppConfig): String = config.multiWebConfig?.startSite()?.resolvedUrl(LOCAL_SITE_BASE) ?: when (config.appType().trim().uppercase(Locale.ROOT)) {
        "HTML", "FRONTEND" -> {
            val prepared = prepareHtmlSite(this, config).also { site = it }
            if (prepared.usesAssetLoader || prepared.nativeBundle != null) "https://$ASSET_HOST/${prepared.entryPage}"
            else File(prepared.rootDir, prepared.entryPage).toURI().toString()
        }
        else -> config.url
    }

    private fun applySettings(settings: BrowserSettings) {
        webView.settings.apply {
            javaScriptEnabled = settings.javaScriptEnabled
            domStorageEnabled = settings.domStorageEnabled
            allowFileAccess = settings.allowFileAccess
            allowContentAccess = settings.allowContentAccess
            javaScriptCanOpenWindowsAutomatically = settings.javaScriptCanOpenWindows
            // A blank user agent or a null text zoom leaves the WebView's own value in place.
            settings.userAgent.takeIf { it.isNotBlank() }?.let { userAgentString = it }
            settings.textZoomPercent?.let { textZoom = it }
        }
        // Page zoom is applied only when resolve reports it enabled; onPageFinished also runs the
        // matching script.
        if (resolve(settings.pageZoomPercent, 0).enabled) applyTo(webView, settings.pageZoomPercent)
        // A blank or unparseable colour makes parseColor throw. That becomes null here and falls
        // back to TRANSPARENT below.
        val barColor = runCatching { Color.parseColor(settings.statusBarColor) }.getOrNull()
        StatusBarAppearance(barColor, settings.statusBarBackgroundImage.ifBlank { null }, settings.statusBarBackgroundAlpha,
            settings.statusBarDarkIcons ?: false, barColor ?: Color.TRANSPARENT).applyToActivity(this)
    }

    /** Answers a request for the packaged site from the asset bundle or the extracted folder. */
    fun serveAsset(request: WebResourceRequest): WebResourceResponse? {
        // This runs off the UI thread, for both page and service-worker requests. Returning null
        // lets the request go to the network as usual.
        val prepared = site ?: return null
        if (request.url.host != ASSET_HOST) return null
        val path = request.url.path.orEmpty().trimStart('/')
        // The MIME type comes from the last path segment's extension, lower-cased. For example,
        // css/App.CSS gives text/css, and a name with no dot gives application/octet-stream.
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substringAfterLast('/').substringAfterLast('.', "").lowercase(Locale.ROOT))
            ?: "application/octet-stream"
        val source = prepared.nativeBundle?.getSource()
        if (source != null) {
            // A bundle miss is answered with 404 rather than null, so the request never falls
            // through to the network.
            val entry = source.lookup(path) ?: return WebResourceResponse(mime, null, 404, "Not Found", emptyMap(), null)
            return WebResourceResponse(mime, null, 200, "OK", mapOf("Cache-Control" to source.cacheControl), entry.opener())
        }
        val file = File(prepared.rootDir, path)
        // A path whose canonical form leaves rootDir (for example, through ..), or one that names
        // a directory, gets 404.
        if (!file.canonicalPath.startsWith(prepared.rootDir.canonicalPath) || !file.isFile) {
            return WebResourceResponse(mime, null, 404, "Not Found", emptyMap(), null)
        }
        return WebResourceResponse(mime, null, file.inputStream())
    }

    /** The shell's side of the web view's events; those it has no use for get the web view's defaults. */
    private inner class ShellEvents : WebEventSource {
        /**
         * The page title becomes the activity title.
         */
        override fun onTitleChanged(title: String?) { this@ShellActivity.title = title }
        override fun onFavicon(icon: Bitmap?) {}
        override fun onError(errorCode: Int, description: String) { Logger.warn(TAG, "Error $errorCode: $description") }
        override fun onDownload(url: String, userAgent: String, contentDisposition: String, mimeType: String, contentLength: Long, referrer: String?) =
            download(url, contentDisposition, mimeType)
        override fun onNavigationState(canGoBack: Boolean, canGoForward: Boolean) {}
        override fun onConsole(level: Int, message: String, sourceId: String, lineNumber: Int) { Logger.debug(TAG, "$sourceId:$lineNumber $message") }
        override fun onCreateWindow(resultMsg: Message?) = false
        override fun onHideCustomView() {}
        override fun onInterceptedResponse(url: String, userAgent: String, contentDisposition: String, mimeType: String, contentLength: Long, body: InputStream) {
            // Without a bridge the body is closed, so the intercepted stream is never left open.
            downloads?.saveExternalDownload(URLUtil.guessFileName(url, contentDisposition, mimeType), body, mimeType) ?: body.close()
        }
        override fun onMagnetDetected(url: String, sourceUrl: String?) {
            // Magnet links go only to an external app; there is no fallback into the web view.
            ExternalAppNavigator.launchExternal(this@ShellActivity, url, settings.enablePaymentSchemes,
                allowLocalFileNavigation = settings.allowFileAccess, onLaunch = {}, onFallback = {})
        }
        override fun onProgress(progress: Int) {}
        override fun onShowFileChooser(filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?) =
            filePathCallback != null && fileChooserParams != null && showFileChooser(filePathCallback, fileChooserParams)
        override fun onSslError(error: String) { Logger.warn(TAG, "SSL error: $error") }
        override fun onUrlChanged(url: String) { prerender?.onUrlChanged(url) }
        override fun onVideoDetected(url: String?) {}
        /**
         * Every web permission request is refused.
         */
        override fun onWebPermission(permissions: Array<String>, onResult: OneArgFunction) { onResult(false) }
        override fun onDownloadRequested(url: String?) { url?.let { download(it, null, null) } }
        /**
         * Fullscreen views are declined by ending them at once.
         */
        override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) { callback?.onCustomViewHidden() }
    }

    private inner class ShellClient(private val settings: BrowserSettings) : WebViewClient() {
        /**
         * Main-frame URLs already retried. The set is never cleared, so each URL is retried at
         * most once per client.
         */
        private val retried = mutableSetOf<String>()

        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? =
            serveAsset(request)

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            // A popup link that the page's script reported as tapped opens in the system browser.
            if (settings.openTappedLinksInBrowser && tappedLinks.consumeExpectedUrl(request.url.toString())) {
                return true.also { openInBrowser(request.url) }
            }
            // The launcher's answer becomes the override result; its fallback loads the URL it
            // gives in this view.
            return ExternalAppNavigator.launchExternal(this@ShellActivity, request.url.toString(), settings.enablePaymentSchemes,
                allowLocalFileNavigation = settings.allowFileAccess, onLaunch = {}, onFallback = { view.loadUrl(it) })
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            WebViewCompat.runDocumentStartScripts(view)
            // Going through events, the new URL reaches the prerender shell.
            events.onUrlChanged(url)
        }

        override fun onPageFinished(view: WebView, url: String) {
            buildScript(settings.pageZoomPercent)?.let { view.evaluateJavascript(it, null) }
            // The colour is sampled once the page settles, and shares are announced again so each
            // newly finished page hears of waiting items.
            colorSampler.scheduleSample(settle = true)
            if (settings.enableShareBridge) announceShares()
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            // A failed main page is retried once, with its referer when that is a different web page.
            if (request.isForMainFrame && retried.add(request.url.toString())) {
                val referer = request.requestHeaders["Referer"]
                val headers = buildRefererHeader(request.url.toString(), referer)
                // If buildRefererHeader gives no headers, nothing is reloaded, but the URL still
                // counts as retried.
                if (headers.isNotEmpty()) view.loadUrl(request.url.toString(), headers)
            }
        }
    }

    companion object {
        /**
         * The only host serveAsset answers. startUrl builds entry URLs under it.
         */
        const val ASSET_HOST = "appassets.brimevo.local"

        /** Where a multi-site config's local sites are found: the app's assets. */
        const val LOCAL_SITE_BASE = "file:///android_asset"

        /** Where Gecko reads the app's assets. */
        const val GECKO_ASSETS = "resource://android/assets"
        private const val TAG = "ShellActivity"
        /**
         * This request code separates chooser results from the download bridge's picker results in
         * onActivityResult.
         */
        private const val FILE_CHOOSER_REQUEST = 0x4C00
        private var current = WeakReference<ShellActivity>(null)

        /** Service workers fetch the packaged site through the shell that is showing it. */
        private val serviceWorkerRoute by lazy { ServiceWorkerRouter.addHandler { current.get()?.serveAsset(it as WebResourceRequest) } }
    }
}
