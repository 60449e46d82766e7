/*
 * Holds one browser configuration as an immutable value, together with a few derived checks that
 * read only its own fields. The share checks build on each other: the two delivery-mode checks
 * first require that some kind of shared content is accepted, then compare the chosen delivery
 * mode. The fullscreen padding getters resolve each side's optional override against one uniform
 * value. No state is shared beyond the constructor values, so the methods can be called in any
 * order and always give the same answer for the same instance.
 */
package unnamed

/**
 * The first eighteen parameters, up to staticAssetPackMaxTotalSizeMb, have no defaults and must be
 * passed by every caller; all later ones fall back to the defaults shown. Being a data class, two
 * instances are equal only when every field matches, including list contents and the nested config
 * objects. A changed setting is made with copy(), which leaves the original instance untouched.
 * The per-side fullscreen paddings are nullable so that "not set" is kept apart from an explicit
 * value.
 */
data class BrowserSettings(
    val javaScriptEnabled: Boolean,
    val allowContentAccess: Boolean,
    val overscrollEffectEnabled: Boolean,
    val jsOpenWindowsPolicy: JsOpenWindowsPolicy,
    val mediaAutoplayEnabled: Boolean,
    val mediaAutoplayScope: MediaAutoplayScope,
    val enableBackStatePreservation: Boolean,
    val kernelDisguiseLevel: KernelDisguiseLevel,
    val kernelFlavor: KernelFlavor,
    val enableCloudflareCompat: Boolean,
    val allowMixedContent: Boolean,
    val mixedContentMode: MixedContentMode,
    val enablePrivateNetworkBridge: Boolean,
    val enableClipboardPolyfill: Boolean,
    val enableCompatPolyfills: Boolean,
    val enableBlobDownloadInterception: Boolean,
    val staticAssetPackIncludeCdn: Boolean,
    val staticAssetPackMaxTotalSizeMb: Int,
    val domStorageEnabled: Boolean = true,
    val allowFileAccess: Boolean = true,
    val cacheEnabled: Boolean = true,
    val clearBrowsingDataOnLaunch: Boolean = false,
    val clientCertificateAuthEnabled: Boolean = false,
    val userAgent: String = "",
    val userAgentMode: UserAgentMode = UserAgentMode.SYSTEM_PROVIDED,
    val customUserAgent: String = "",
    val desktopMode: Boolean = false,
    val zoomEnabled: Boolean = true,
    val swipeRefreshEnabled: Boolean = false,
    val swipeRefreshZone: SwipeRefreshZone = SwipeRefreshZone.TOP_64PX,
    val autoRefreshIntervalSec: Int = 0,
    val autoRefreshShowCountdown: Boolean = false,
    val fullscreenEnabled: Boolean = false,
    val downloadEnabled: Boolean = true,
    val openDownloadedApks: Boolean = false,
    val downloadLocationMode: DownloadLocationMode = DownloadLocationMode.DOWNLOAD_DIR,
    val customDownloadDirUri: String = "",
    val openExternalLinks: Boolean = false,
    val openTappedLinksInBrowser: Boolean = true,
    val browserToolbarEnabled: Boolean = false,
    val toolbarShowTitle: Boolean = true,
    val toolbarShowUrl: Boolean = true,
    val toolbarShowBack: Boolean = true,
    val toolbarShowForward: Boolean = true,
    val toolbarShowRefresh: Boolean = true,
    val toolbarShowConsole: Boolean = true,
    val toolbarShowFind: Boolean = true,
    val hideToolbar: Boolean = false,
    val showStatusBarInFullscreen: Boolean = false,
    val hideStatusBarInVideoFullscreen: Boolean = true,
    val showNavigationBarInFullscreen: Boolean = false,
    val displayCutoutMode: DisplayCutoutMode = DisplayCutoutMode.ALWAYS,
    val showToolbarInFullscreen: Boolean = false,
    val fullscreenContentPaddingDp: Int = 20,
    val fullscreenContentPaddingTopDp: Int? = null,
    val fullscreenContentPaddingBottomDp: Int? = null,
    val fullscreenContentPaddingStartDp: Int? = null,
    val fullscreenContentPaddingEndDp: Int? = null,
    val injectScripts: List<InjectScript> = emptyList(),
    val followSystemDarkMode: Boolean = false,
    val longPressMenuStyle: LongPressMenuStyle = LongPressMenuStyle.FLOAT,
    val longPressHapticOnActionOnly: Boolean = false,
    val popupBlockerEnabled: Boolean = false,
    val initialScale: Int = 0,
    val pageZoomPercent: Int = 100,
    val textZoomPercent: Int? = null,
    val viewportMode: ViewportMode = ViewportMode.DEFAULT,
    val customViewportWidth: Int = 1024,
    val newWindowBehavior: NewWindowBehavior = NewWindowBehavior.SAME_TAB,
    val enablePaymentSchemes: Boolean = false,
    val enableAppReturn: Boolean = true,
    val customAppReturnSchemes: List<String> = emptyList(),
    val enableShareBridge: Boolean = false,
    val receiveShareImages: Boolean = true,
    val receiveShareText: Boolean = false,
    val openWithEnabled: Boolean = false,
    val shareDeliveryMode: ShareDeliveryMode = ShareDeliveryMode.FILE_CHOOSER_PREFILL,
    val sharePromptBeforeUse: Boolean = false,
    val shareShowReceivedToast: Boolean = true,
    val enableZoomPolyfill: Boolean = false,
    val enableCrossOriginIsolation: Boolean = false,
    val hideUrlPreview: Boolean = false,
    val decodeBase64DeepLinks: Boolean = true,
    val decodeBase64Mode: Base64DecodeMode = Base64DecodeMode.AUTO,
    val javaScriptCanOpenWindows: Boolean = false,
    val resumeLastPageOnLaunch: Boolean = false,
    val cloudflareCompatMode: CloudflareCompatMode = CloudflareCompatMode.DISABLED,
    val privateNetworkScope: PrivateNetworkScope = PrivateNetworkScope.DISABLED,
    val databaseEnabled: Boolean = true,
    val geolocationEnabled: Boolean = true,
    val geolocationAccuracy: GeolocationAccuracy = GeolocationAccuracy.HIGH_ACCURACY,
    val geolocationPolicy: GeolocationPolicy = GeolocationPolicy.ALLOW_ALL,
    val blobInterceptScope: BlobInterceptScope = BlobInterceptScope.APK_ONLY,
    val blobInterceptThresholdMb: Int = 10,
    val enableMediaSession: Boolean = false,
    val backgroundMediaPlayback: Boolean = false,
    val primeUserActivation: Boolean = false,
    val primeUserActivationMode: PrimeUserActivationMode = PrimeUserActivationMode.TOUCH_BUTTON,
    val primeUserActivationTiming: PrimeUserActivationTiming = PrimeUserActivationTiming.START_ONLY,
    val failoverEnabled: Boolean = false,
    val failoverUrls: List<String> = emptyList(),
    val failoverTriggers: FailoverTrigger = FailoverTrigger.ON_ERROR or FailoverTrigger.ON_HTTP_ERROR,
    val failoverTimeoutSeconds: Int = 10,
    val fullscreenVideoOrientation: FullscreenVideoOrientation = FullscreenVideoOrientation.SYSTEM_DEFAULT,
    val keepScreenOn: Boolean = false,
    val screenAwakeMode: ScreenAwakeMode = ScreenAwakeMode.OFF,
    val screenAwakeTimeoutMinutes: Int = 10,
    val screenBrightness: Int = -1,
    val keyboardAdjustMode: KeyboardAdjustMode = KeyboardAdjustMode.RESIZE,
    val allowFileAccessFromFileURLs: Boolean = false,
    val allowUniversalAccessFromFileURLs: Boolean = false,
    val errorPageConfig: ErrorPageConfig = ErrorPageConfig(),
    val performanceOptimization: Boolean = false,
    val pwaOfflineEnabled: Boolean = false,
    val pwaOfflineStrategy: String = "network_first",
    val staticAssetPackEnabled: Boolean = false,
    val staticAssetPackMaxAgeDays: Int = 30,
    val staticAssetPackIncludeImages: Boolean = false,
    val showFloatingBackButton: Boolean = false,
    val backButtonBehavior: String = "browser_history",
    val forwardVolumeKeys: Boolean = false,
    val consumeVolumeKeys: Boolean = true,
    val floatingWindowConfig: FloatingWindowConfig = FloatingWindowConfig(),
    val proxyMode: String = "none",
    val proxyHost: String = "",
    val proxyPort: Int = 8080,
    val proxyType: String = "http",
    val proxyBypassRules: List<String> = emptyList(),
    val proxyUsername: String = "",
    val proxyPassword: String = "",
    val hostsMappingEnabled: Boolean = false,
    val hostsMappings: List<HostMapping> = emptyList(),
    val forceHttp3: Boolean = false,
    val dnsMode: String = "system",
    val dnsConfig: DnsConfig2 = DnsConfig2()
) {

    // True when at least one of the image or text receive flags is on. With both flags false,
    // every share-related check below also returns false.
    fun isReceiveShareAny(): Boolean = receiveShareImages || receiveShareText

    // Requires that some content is received before looking at the mode. For example,
    // receiveShareImages true with mode FILE_CHOOSER_PREFILL gives true, while mode JS_EVENT gives
    // false. With both receive flags false the result is false whatever the mode.
    fun isShareDeliveryNotJsEvent(): Boolean = isReceiveShareAny() && shareDeliveryMode != ShareDeliveryMode.JS_EVENT

    // The counterpart of the JS_EVENT check. While content is received, a mode equal to one of the
    // two named values makes exactly one of these checks false, and a mode equal to neither makes
    // both true. With the default mode FILE_CHOOSER_PREFILL and the default receive flags, this
    // returns false and the JS_EVENT check returns true.
    fun isShareDeliveryNotFileChooserPrefill(): Boolean = isReceiveShareAny() && shareDeliveryMode != ShareDeliveryMode.FILE_CHOOSER_PREFILL

    // Each side's padding falls back to the uniform padding when it is not set.
    fun effectiveFullscreenContentPaddingBottomDp(): Int = fullscreenContentPaddingBottomDp ?: fullscreenContentPaddingDp

    // Only null counts as unset, so an explicit end padding of 0 stays 0 rather than taking the
    // uniform value. For example, uniform 20 with end null gives 20, and uniform 20 with end 8
    // gives 8.
    fun effectiveFullscreenContentPaddingEndDp(): Int = fullscreenContentPaddingEndDp ?: fullscreenContentPaddingDp

    // Resolved independently of the end side. For example, start 0 with the uniform padding at its
    // default of 20 gives 0 for start, while an unset end side still gives 20.
    fun effectiveFullscreenContentPaddingStartDp(): Int = fullscreenContentPaddingStartDp ?: fullscreenContentPaddingDp

    // Under the defaults all four sides are null, so each side comes out as 20. If only the
    // uniform padding is changed, say to 12, every unset side becomes 12 and any side that is set
    // keeps its own value.
    fun effectiveFullscreenContentPaddingTopDp(): Int = fullscreenContentPaddingTopDp ?: fullscreenContentPaddingDp

}
