/*
 * Holds a browser configuration as one immutable, serializable value. It covers page behaviour,
 * toolbar and fullscreen layout, status-bar styling with separate dark-theme fields, sharing,
 * media, networking, proxy, hosts and TLS options. Many constructor properties have defaults, so a
 * caller or a decoded document only has to supply the rest. Changes are made by building a new
 * instance, typically through the data-class copy function. The one derived value,
 * shareReceivingEnabled, is computed from two stored flags on every read rather than kept as its
 * own field.
 */
package unnamed

import kotlinx.serialization.Serializable

/**
 * With kotlinx.serialization, a property that has a default value may be missing from decoded
 * input and then takes that default. A property without a default is required, so input lacking
 * it, such as javaScriptEnabled or pacUrl, makes decoding throw a SerializationException. Nullable
 * properties without a default, such as userAgent or textZoomPercent, are also required unless the
 * Json instance is configured otherwise. Because shareReceivingEnabled has only a getter and no
 * backing field, it is never encoded. It is true when either flag is set: with receiveShareImages
 * false and receiveShareText true it yields true, and only both false gives false. Generated
 * equals and hashCode cover every constructor property, including the lists and nested config
 * objects.
 */
@Serializable
data class BrowserSettings(
    val javaScriptEnabled: Boolean,
    val domStorageEnabled: Boolean,
    val allowFileAccess: Boolean = true,
    val allowContentAccess: Boolean = true,
    val cacheEnabled: Boolean = true,
    val clearBrowsingDataOnLaunch: Boolean,
    val clientCertificateAuthEnabled: Boolean,
    val userAgent: String?,
    val userAgentMode: UserAgentMode,
    val customUserAgent: String?,
    val desktopMode: Boolean = false,
    val zoomEnabled: Boolean,
    val swipeRefreshEnabled: Boolean = true,
    val swipeRefreshZone: SwipeRefreshZone,
    val overscrollEffectEnabled: Boolean,
    val autoRefreshEnabled: Boolean = false,
    val autoRefreshIntervalSec: Int,
    val autoRefreshShowCountdown: Boolean,
    val fullscreenEnabled: Boolean,
    val downloadEnabled: Boolean,
    val openDownloadedApks: Boolean = true,
    val downloadLocationMode: DownloadLocationMode,
    val customDownloadDirUri: String,
    val openExternalLinks: Boolean = false,
    val openTappedLinksInBrowser: Boolean = false,
    val browserToolbarEnabled: Boolean,
    val toolbarShowTitle: Boolean,
    val toolbarShowUrl: Boolean,
    val toolbarShowBack: Boolean,
    val toolbarShowForward: Boolean,
    val toolbarShowRefresh: Boolean,
    val toolbarShowConsole: Boolean,
    val toolbarShowFind: Boolean,
    val hideToolbar: Boolean,
    val showStatusBarInFullscreen: Boolean,
    val hideStatusBarInVideoFullscreen: Boolean,
    val showNavigationBarInFullscreen: Boolean,
    val displayCutoutMode: DisplayCutoutMode,
    val showToolbarInFullscreen: Boolean,
    val fullscreenContentPaddingDp: Int,
    val fullscreenContentPaddingTopDp: Int?,
    val fullscreenContentPaddingBottomDp: Int?,
    val fullscreenContentPaddingStartDp: Int?,
    val fullscreenContentPaddingEndDp: Int?,
    val landscapeMode: Boolean,
    val orientationMode: OrientationMode,
    val injectScripts: List<InjectScript> = defaultInjections(),

    val statusBarColorMode: StatusBarColorMode = StatusBarColorMode.NORMAL,
    val statusBarColor: String? = null,
    val statusBarDarkIcons: Boolean? = null,
    val statusBarBackgroundType: StatusBarBackgroundType = StatusBarBackgroundType.SOLID,
    val statusBarBackgroundImage: String? = null,
    val statusBarBackgroundAlpha: Float = 1f,
    val statusBarHeightDp: Int = -1,

    // Dark-theme variants
    val statusBarColorModeDark: StatusBarColorMode = StatusBarColorMode.NORMAL,
    val statusBarColorDark: String? = null,
    val statusBarDarkIconsDark: Boolean? = null,
    val statusBarBackgroundTypeDark: StatusBarBackgroundType = StatusBarBackgroundType.SOLID,
    val statusBarBackgroundImageDark: String? = null,
    val statusBarBackgroundAlphaDark: Float,
    val followSystemDarkMode: Boolean,

    val longPressMenuEnabled: Boolean,
    val longPressMenuStyle: LongPressMenuStyle = LongPressMenuStyle.BOTTOM_SHEET,
    val longPressHapticOnActionOnly: Boolean,
    val popupBlockerEnabled: Boolean,
    val initialScale: Int,
    val pageZoomPercent: Int,
    val textZoomPercent: Int?,
    val viewportMode: ViewportMode,
    val customViewportWidth: Int,

    /** How to handle window.open / target="_blank" / "open in new tab" from the web page. */
    val newWindowBehavior: NewWindowBehavior = NewWindowBehavior.REPLACE_CURRENT,

    // -- Third-party payment schemes --
    val enablePaymentSchemes: Boolean = false,
    val enableAppReturn: Boolean,
    val customAppReturnSchemes: List<String> = ALL_BUILTIN_APP_RETURN_SCHEME_KEYS,

    // -- Android Share Target (receive content shared INTO the app) --
    val enableShareBridge: Boolean = false,
    /** Receive shared images into the site. */
    val receiveShareImages: Boolean = true,
    /** Receive shared URL / text into the site. */
    val receiveShareText: Boolean = true,

    // -- "Open with" app --
    val openWithEnabled: Boolean = true,
    val shareDeliveryMode: ShareDeliveryMode,
    val sharePromptBeforeUse: Boolean,
    val shareShowReceivedToast: Boolean,
    val enableZoomPolyfill: Boolean,
    val enableCrossOriginIsolation: Boolean,
    val hideUrlPreview: Boolean,
    val decodeBase64DeepLinks: Boolean,
    val decodeBase64Mode: DecodeBase64Mode,
    val javaScriptCanOpenWindows: Boolean,
    val jsOpenWindowsPolicy: JsOpenWindowsPolicy,

    // -- Media autoplay --
    val mediaAutoplayEnabled: Boolean = true,
    val mediaAutoplayScope: MediaAutoplayScope = MediaAutoplayScope.ON_PAGE,
    val enableImageRepair: Boolean,

    // -- Scroll memory --
    val enableScrollMemory: Boolean = true,
    val enableBackStatePreservation: Boolean,
    val resumeLastPageOnLaunch: Boolean,

    // -- Kernel UA disguise --
    val enableKernelDisguise: Boolean = false,
    val kernelDisguiseLevel: KernelDisguiseLevel = KernelDisguiseLevel.NORMAL,
    val kernelFlavor: KernelFlavor = KernelFlavor.CHROME_MOBILE,

    // -- Cloudflare compatibility mode --
    val enableCloudflareCompat: Boolean = true,
    val cloudflareCompatMode: CloudflareCompatMode = CloudflareCompatMode.AUTO,

    // -- Mixed Content --
    val allowMixedContent: Boolean,
    val mixedContentMode: MixedContentMode = MixedContentMode.NEVER_ALLOW,

    // -- Private network bridge --
    val enablePrivateNetworkBridge: Boolean = true,
    val privateNetworkScope: PrivateNetworkScope,
    val enableCorsBypass: Boolean,

    // -- Third-party cookies --
    val acceptThirdPartyCookies: Boolean = true,
    val thirdPartyCookieMode: ThirdPartyCookieMode,

    // -- Security: database / cookie persistence --
    val databaseEnabled: Boolean = true,
    val enableCookiePersistence: Boolean = true,

    // -- Compatibility polyfills: Clipboard / Notification / Orientation --
    val enableClipboardPolyfill: Boolean = true,
    val enableNotificationPolyfill: Boolean = true,
    val enableOrientationPolyfill: Boolean = true,
    val enableCompatPolyfills: Boolean = true,

    // -- Native JavaScript Bridge --
    val enableNativeBridge: Boolean = true,
    val nativeBridgeCapabilities: NativeBridgeCapabilities = NativeBridgeCapabilities.allOn(),

    // -- Geolocation --
    val geolocationEnabled: Boolean = true,
    val geolocationAccuracy: GeolocationAccuracy = GeolocationAccuracy.HIGH,
    val geolocationPolicy: GeolocationPolicy,

    val enableBlobDownloadInterception: Boolean,
    val blobInterceptScope: BlobInterceptScope,
    val blobInterceptThresholdMb: Int,

    // -- Print support --
    val enablePrintBridge: Boolean = true,

    // -- Media Session API (system media controls) --
    val enableMediaSession: Boolean = true,
    val backgroundMediaPlayback: Boolean,

    val primeUserActivation: Boolean,
    val primeUserActivationMode: PrimeUserActivationMode,
    val primeUserActivationTiming: PrimeUserActivationTiming,

    // -- Backup / Failover URLs --
    // URLs to try when the primary URL fails to load.
    val failoverEnabled: Boolean,
    val failoverUrls: List<String> = emptyList(),
    val failoverTriggers: FailoverTriggers,
    val failoverTimeoutSeconds: Int,

    val fullscreenVideoOrientation: FullscreenVideoOrientation,
    val keepScreenOn: Boolean,
    val screenAwakeMode: ScreenAwakeMode,
    val screenAwakeTimeoutMinutes: Int,
    val screenBrightness: Int,
    val keyboardAdjustMode: KeyboardAdjustMode,

    // -- File access from file URLs --
    val allowFileAccessFromFileURLs: Boolean = true,
    val allowUniversalAccessFromFileURLs: Boolean,

    val errorPageConfig: ErrorPageConfig,
    val performanceOptimization: Boolean,
    val pwaOfflineEnabled: Boolean,
    val pwaOfflineStrategy: String,
    val staticAssetPackEnabled: Boolean,
    val staticAssetPackMaxAgeDays: Int,
    val staticAssetPackIncludeImages: Boolean,
    val staticAssetPackIncludeCdn: Boolean,
    val staticAssetPackMaxTotalSizeMb: Int,
    val showFloatingBackButton: Boolean,
    val backButtonBehavior: String,
    val forwardVolumeKeys: Boolean,
    val consumeVolumeKeys: Boolean,

    // -- Media Session album name --
    val mediaAlbumName: String = "Sample Album",
    val floatingWindowConfig: FloatingWindowConfig,

    // -- Proxy mode --
    val proxyMode: String = "PAC_URL",
    val proxyHost: String = "127.0.0.1",
    val proxyPort: Int = 8888,
    val proxyType: String = "HTTP",
    val pacUrl: String,

    // -- Proxy auth and bypass rules --
    val proxyBypassRules: List<String> = emptyList(),
    val proxyUsername: String = "",
    val proxyPassword: String = "",

    // -- Hosts mapping --
    val hostsMappingEnabled: Boolean = true,
    val hostsMappings: List<HostMapping> = defaultHostsMappings(),

    // -- Custom TLS fingerprint --
    val tlsFingerprintEnabled: Boolean,
    val tlsFingerprintTemplate: String,
    val tlsFingerprintCustomCiphers: List<String>,

    val forceHttp3: Boolean,
    val antiCapture: Boolean,
    val dnsMode: String,
    val dnsConfig: DnsConfig,
) {
    /** True when shared images or shared text are received. */
    val shareReceivingEnabled: Boolean
        get() = receiveShareImages || receiveShareText
}
