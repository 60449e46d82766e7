/*
 * Holds the browser shell's WebView settings as one immutable value, with a default for each
 * option, so a settings object can be built from only the options that differ. Because every
 * property is a val, a changed configuration is a new instance made with copy(...). The generated
 * equals and hashCode compare all constructor properties, so two configs are equal only when each
 * option matches. Theme-dependent status bar options come in pairs, with the Dark-suffixed field
 * used for the dark theme. Several options are nullable so that null can mean "decide
 * automatically" rather than a fixed value.
 */
package unnamed

/**
 * Declared as a data class, so Kotlin generates equals, hashCode, copy and componentN functions
 * from the primary constructor; the explicit toString below replaces the generated one. For
 * example, BrowserSettings().copy(desktopMode = true) returns a new instance that keeps all other
 * defaults, and it is not equal to BrowserSettings() because desktopMode differs. List-typed
 * options such as injectScripts, failoverUrls and hostsMappings are compared element by element in
 * equals. Nested config objects like errorPageConfig, floatingWindowConfig and dnsConfig are
 * compared through their own equals. Adding a constructor parameter therefore changes equality,
 * hashing and copy() automatically, but not the string form.
 */
data class BrowserSettings(
    val javaScriptEnabled: Boolean = true,
    val domStorageEnabled: Boolean = true,
    val allowFileAccess: Boolean = true,
    val allowContentAccess: Boolean = true,
    val cacheEnabled: Boolean = true,
    val clearBrowsingDataOnLaunch: Boolean = false,
    val clientCertificateAuthEnabled: Boolean = false,
    val userAgent: String = "系统默认",
    val userAgentMode: UserAgentMode = UserAgentMode.WINDOWS_11_DESKTOP,
    val customUserAgent: String = "",
    val desktopMode: Boolean = false,
    val zoomEnabled: Boolean = true,
    val swipeRefreshEnabled: Boolean = true,
    val swipeRefreshZone: EdgeAnchor = EdgeAnchor.LEFT,
    val overscrollEffectEnabled: Boolean = false,
    val autoRefreshEnabled: Boolean = false,
    val autoRefreshIntervalSec: Int = 5,
    val autoRefreshShowCountdown: Boolean = false,
    val fullscreenEnabled: Boolean = true,
    val downloadEnabled: Boolean = true,
    val openDownloadedApks: Boolean = false,
    val downloadLocationMode: DownloadLocationMode = DownloadLocationMode.PUBLIC_DOWNLOADS,
    val customDownloadDirUri: String = "",
    val openExternalLinks: Boolean = true,
    val openTappedLinksInBrowser: Boolean = false,
    // 浏览器模式顶部工具栏：显示/隐藏及各按钮独立开关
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
    val displayCutoutMode: DisplayCutoutMode = DisplayCutoutMode.SHORT_EDGES,
    val showToolbarInFullscreen: Boolean = false,
    val fullscreenContentPaddingDp: Int = 0,
    val fullscreenContentPaddingTopDp: Int? = 0,
    val fullscreenContentPaddingBottomDp: Int? = 0,
    val fullscreenContentPaddingStartDp: Int? = 0,
    val fullscreenContentPaddingEndDp: Int? = 0,
    val landscapeMode: Boolean = false,
    val orientationMode: OrientationMode = OrientationMode.AUTO,
    val injectScripts: List<InjectScript> = emptyList(),
    // --- 状态栏外观（双主题）---
    val statusBarColorMode: StatusBarColorMode = StatusBarColorMode.TRANSPARENT,
    val statusBarColor: String = "#000000",
    // null=按主题自动（亮主题深色图标 / 暗主题浅色图标），true=强制深色图标，false=强制浅色图标
    val statusBarDarkIcons: Boolean? = null,
    val statusBarBackgroundType: StatusBarBackgroundType = StatusBarBackgroundType.COLOR,
    val statusBarBackgroundImage: String = "",
    val statusBarBackgroundAlpha: Float = 1f,
    val statusBarHeightDp: Int = 0, // 0=系统默认
    // 暗主题下使用
    val statusBarColorModeDark: StatusBarColorMode = StatusBarColorMode.TRANSPARENT,
    val statusBarColorDark: String = "#000000",
    val statusBarDarkIconsDark: Boolean? = null,
    val statusBarBackgroundTypeDark: StatusBarBackgroundType = StatusBarBackgroundType.COLOR,
    val statusBarBackgroundImageDark: String = "",
    val statusBarBackgroundAlphaDark: Float = 1f,
    val followSystemDarkMode: Boolean = true,
    val longPressMenuEnabled: Boolean = true,
    val longPressMenuStyle: LongPressMenuStyle = LongPressMenuStyle.BOTTOM_SHEET,
    val longPressHapticOnActionOnly: Boolean = false,
    val popupBlockerEnabled: Boolean = false,
    val initialScale: Int = 0,
    val pageZoomPercent: Int = 100,
    // null = 跟随页面缩放
    val textZoomPercent: Int? = null,
    val viewportMode: ViewportMode = ViewportMode.AUTO,
    val customViewportWidth: Int = 980,
    val newWindowBehavior: NewWindowBehavior = NewWindowBehavior.POPUP_DIALOG,
    val enablePaymentSchemes: Boolean = false,
    val enableAppReturn: Boolean = false,
    val customAppReturnSchemes: List<String> = emptyList(),
    val enableShareBridge: Boolean = false,
    // 以"分享"形式接收内容时是否接收图片 / 文本
    val receiveShareImages: Boolean = true,
    val receiveShareText: Boolean = true,
    // 作为"图库/其它应用打开此软件"（openWith）的目标出现
    val openWithEnabled: Boolean = true,
    val shareDeliveryMode: ShareDeliveryMode = ShareDeliveryMode.UPLOAD,
    val sharePromptBeforeUse: Boolean = false,
    val shareShowReceivedToast: Boolean = true,
    val enableZoomPolyfill: Boolean = true,
    val enableCrossOriginIsolation: Boolean = true,
    val hideUrlPreview: Boolean = true,
    val decodeBase64DeepLinks: Boolean = true,
    val decodeBase64Mode: DecodeBase64Mode = DecodeBase64Mode.RAW_TEXT,
    val javaScriptCanOpenWindows: Boolean = true,
    val jsOpenWindowsPolicy: JsOpenWindowsPolicy = JsOpenWindowsPolicy.ALLOW,
    val mediaAutoplayEnabled: Boolean = false,
    val mediaAutoplayScope: MediaAutoplayScope = MediaAutoplayScope.FOREGROUND_AND_BACKGROUND,
    val enableImageRepair: Boolean = false,
    val enableScrollMemory: Boolean = false,
    val enableBackStatePreservation: Boolean = false,
    val resumeLastPageOnLaunch: Boolean = false,
    val enableKernelDisguise: Boolean = false,
    val kernelDisguiseLevel: KernelDisguiseLevel = KernelDisguiseLevel.VERSION_ONLY,
    val kernelFlavor: KernelFlavor = KernelFlavor.System,
    val enableCloudflareCompat: Boolean = false,
    val cloudflareCompatMode: CloudflareCompatMode = CloudflareCompatMode.HEADER_SPOOF,
    val allowMixedContent: Boolean = false,
    val mixedContentMode: MixedContentMode = MixedContentMode.COMPAT,
    val enablePrivateNetworkBridge: Boolean = false,
    val privateNetworkScope: PrivateNetworkScope = PrivateNetworkScope.PRIVATE_ONLY,
    val enableCorsBypass: Boolean = false,
    val acceptThirdPartyCookies: Boolean = false,
    val thirdPartyCookieMode: ThirdPartyCookieMode = ThirdPartyCookieMode.AUTO,
    val databaseEnabled: Boolean = true,
    val enableCookiePersistence: Boolean = false,
    val enableClipboardPolyfill: Boolean = false,
    val enableNotificationPolyfill: Boolean = false,
    val enableOrientationPolyfill: Boolean = false,
    // 上述 polyfill 的总开关
    val enableCompatPolyfills: Boolean = true,
    val enableNativeBridge: Boolean = false,
    val nativeBridgeCapabilities: NativeBridgeCapabilities = NativeBridgeCapabilities.ALL,
    val geolocationEnabled: Boolean = false,
    val geolocationAccuracy: GeolocationAccuracy = GeolocationAccuracy.FINE,
    val geolocationPolicy: GeolocationPolicy = GeolocationPolicy.PROMPT,
    val enableBlobDownloadInterception: Boolean = false,
    val blobInterceptScope: BlobInterceptScope = BlobInterceptScope.ALL,
    val blobInterceptThresholdMb: Int = 5,
    val enablePrintBridge: Boolean = false,
    val enableMediaSession: Boolean = false,
    val backgroundMediaPlayback: Boolean = false,
    val primeUserActivation: Boolean = false,
    val primeUserActivationMode: PrimeUserActivationMode = PrimeUserActivationMode.ONCE_PER_HOST,
    val primeUserActivationTiming: PrimeUserActivationTiming = PrimeUserActivationTiming.ON_FIRST_SCROLL_OR_CLICK,
    val failoverEnabled: Boolean = false,
    val failoverUrls: List<String> = emptyList(),
    val failoverTriggers: FailoverTriggers = FailoverTriggers.BAD_STATUS,
    val failoverTimeoutSeconds: Int = 3,
    val fullscreenVideoOrientation: FullscreenVideoOrientation = FullscreenVideoOrientation.AUTO,
    val keepScreenOn: Boolean = false,
    val screenAwakeMode: ScreenAwakeMode = ScreenAwakeMode.ALWAYS,
    val screenAwakeTimeoutMinutes: Int = 5,
    val screenBrightness: Int = -1,
    val keyboardAdjustMode: KeyboardAdjustMode = KeyboardAdjustMode.RESIZE,
    val allowFileAccessFromFileURLs: Boolean = false,
    val allowUniversalAccessFromFileURLs: Boolean = false,
    val errorPageConfig: ErrorPageConfig = ErrorPageConfig(),
    val performanceOptimization: Boolean = false,
    val pwaOfflineEnabled: Boolean = false,
    val pwaOfflineStrategy: String = "cache_first",
    val staticAssetPackEnabled: Boolean = false,
    val staticAssetPackMaxAgeDays: Int = 7,
    val staticAssetPackIncludeImages: Boolean = false,
    val staticAssetPackIncludeCdn: Boolean = false,
    val staticAssetPackMaxTotalSizeMb: Int = 0,
    val showFloatingBackButton: Boolean = false,
    val backButtonBehavior: String = "",
    val forwardVolumeKeys: Boolean = false,
    val consumeVolumeKeys: Boolean = false,
    val mediaAlbumName: String = "Unnamed",
    val floatingWindowConfig: FloatingWindowConfig = FloatingWindowConfig(),
    val proxyMode: String = "off",
    val proxyHost: String = "",
    val proxyPort: Int = 8080,
    val proxyType: String = "http",
    val pacUrl: String = "",
    val proxyBypassRules: List<String> = emptyList(),
    val proxyUsername: String = "",
    val proxyPassword: String = "",
    val hostsMappingEnabled: Boolean = false,
    val hostsMappings: List<HostMapping> = emptyList(),
    // TLS 指纹伪装:总闸,默认关闭（opt-in）
    val tlsFingerprintEnabled: Boolean = false,
    // 所选指纹模板
    val tlsFingerprintTemplate: String = "android_browser",
    // CUSTOM 模板的自定义密码套件列表
    val tlsFingerprintCustomCiphers: List<String> = emptyList(),
    val forceHttp3: Boolean = false,
    val antiCapture: Boolean = true,
    val dnsMode: String = "system",
    val dnsConfig: DnsConfig2 = DnsConfig2(),
) {
    // Because this body defines toString, the compiler does not generate one for the data class. A
    // property added to the constructor will not appear in the output until it is also added to
    // the concatenation below. The output starts with "WebViewConfig(" rather than the class name,
    // so any log search or parser that expects that prefix depends on this literal. Each field is
    // rendered as name=value, and values are separated by ", "; a proxy password that is set shows
    // as ***.
    override fun toString(): String {
        // Builds the text by joining string literals that use $name templates. Each value comes
        // from its own toString, so strings appear without quotes and null appears as the word
        // null. With defaults, the text begins "WebViewConfig(javaScriptEnabled=true,
        // domStorageEnabled=true, ...". It also contains statusBarColor=#000000,
        // statusBarDarkIcons=null and textZoomPercent=null. Nested objects and lists such as
        // errorPageConfig, injectScripts and proxyBypassRules expand inline using their own
        // toString output. Fields follow their declaration order, so keep that order when
        // inserting a new one to make the output easy to compare with the constructor.
        return "WebViewConfig(" +
            "javaScriptEnabled=$javaScriptEnabled, domStorageEnabled=$domStorageEnabled, " +
            "allowFileAccess=$allowFileAccess, allowContentAccess=$allowContentAccess, " +
            "cacheEnabled=$cacheEnabled, clearBrowsingDataOnLaunch=$clearBrowsingDataOnLaunch, " +
            "clientCertificateAuthEnabled=$clientCertificateAuthEnabled, " +
            "userAgent=$userAgent, userAgentMode=$userAgentMode, customUserAgent=$customUserAgent, desktopMode=$desktopMode, " +
            "zoomEnabled=$zoomEnabled, swipeRefreshEnabled=$swipeRefreshEnabled, swipeRefreshZone=$swipeRefreshZone, overscrollEffectEnabled=$overscrollEffectEnabled, " +
            "autoRefreshEnabled=$autoRefreshEnabled, autoRefreshIntervalSec=$autoRefreshIntervalSec, " +
            "autoRefreshShowCountdown=$autoRefreshShowCountdown, " +
            "fullscreenEnabled=$fullscreenEnabled, downloadEnabled=$downloadEnabled, " +
            "openDownloadedApks=$openDownloadedApks, downloadLocationMode=$downloadLocationMode, " +
            "customDownloadDirUri=$customDownloadDirUri, " +
            "openExternalLinks=$openExternalLinks, openTappedLinksInBrowser=$openTappedLinksInBrowser, " +
            "browserToolbarEnabled=$browserToolbarEnabled, toolbarShowTitle=$toolbarShowTitle, " +
            "toolbarShowUrl=$toolbarShowUrl, toolbarShowBack=$toolbarShowBack, " +
            "toolbarShowForward=$toolbarShowForward, toolbarShowRefresh=$toolbarShowRefresh, " +
            "toolbarShowConsole=$toolbarShowConsole, toolbarShowFind=$toolbarShowFind, " +
            "hideToolbar=$hideToolbar, " +
            "showStatusBarInFullscreen=$showStatusBarInFullscreen, " +
            "hideStatusBarInVideoFullscreen=$hideStatusBarInVideoFullscreen, " +
            "showNavigationBarInFullscreen=$showNavigationBarInFullscreen, " +
            "displayCutoutMode=$displayCutoutMode, showToolbarInFullscreen=$showToolbarInFullscreen, " +
            "fullscreenContentPaddingDp=$fullscreenContentPaddingDp, " +
            "fullscreenContentPaddingTopDp=$fullscreenContentPaddingTopDp, " +
            "fullscreenContentPaddingBottomDp=$fullscreenContentPaddingBottomDp, " +
            "fullscreenContentPaddingStartDp=$fullscreenContentPaddingStartDp, " +
            "fullscreenContentPaddingEndDp=$fullscreenContentPaddingEndDp, " +
            "landscapeMode=$landscapeMode, orientationMode=$orientationMode, injectScripts=$injectScripts, " +
            "statusBarColorMode=$statusBarColorMode, statusBarColor=$statusBarColor, statusBarDarkIcons=$statusBarDarkIcons, " +
            "statusBarBackgroundType=$statusBarBackgroundType, statusBarBackgroundImage=$statusBarBackgroundImage, statusBarBackgroundAlpha=$statusBarBackgroundAlpha, " +
            "statusBarHeightDp=$statusBarHeightDp, " +
            "statusBarColorModeDark=$statusBarColorModeDark, statusBarColorDark=$statusBarColorDark, statusBarDarkIconsDark=$statusBarDarkIconsDark, " +
            "statusBarBackgroundTypeDark=$statusBarBackgroundTypeDark, statusBarBackgroundImageDark=$statusBarBackgroundImageDark, statusBarBackgroundAlphaDark=$statusBarBackgroundAlphaDark, " +
            "followSystemDarkMode=$followSystemDarkMode, " +
            "longPressMenuEnabled=$longPressMenuEnabled, longPressMenuStyle=$longPressMenuStyle, " +
            "longPressHapticOnActionOnly=$longPressHapticOnActionOnly, " +
            "popupBlockerEnabled=$popupBlockerEnabled, initialScale=$initialScale, " +
            "pageZoomPercent=$pageZoomPercent, textZoomPercent=$textZoomPercent, " +
            "viewportMode=$viewportMode, customViewportWidth=$customViewportWidth, " +
            "newWindowBehavior=$newWindowBehavior, " +
            "enablePaymentSchemes=$enablePaymentSchemes, enableAppReturn=$enableAppReturn, " +
            "customAppReturnSchemes=$customAppReturnSchemes, " +
            "enableShareBridge=$enableShareBridge, receiveShareImages=$receiveShareImages, " +
            "receiveShareText=$receiveShareText, openWithEnabled=$openWithEnabled, " +
            "shareDeliveryMode=$shareDeliveryMode, sharePromptBeforeUse=$sharePromptBeforeUse, " +
            "shareShowReceivedToast=$shareShowReceivedToast, enableZoomPolyfill=$enableZoomPolyfill, " +
            "enableCrossOriginIsolation=$enableCrossOriginIsolation, hideUrlPreview=$hideUrlPreview, " +
            "decodeBase64DeepLinks=$decodeBase64DeepLinks, decodeBase64Mode=$decodeBase64Mode, " +
            "javaScriptCanOpenWindows=$javaScriptCanOpenWindows, jsOpenWindowsPolicy=$jsOpenWindowsPolicy, " +
            "mediaAutoplayEnabled=$mediaAutoplayEnabled, mediaAutoplayScope=$mediaAutoplayScope, " +
            "enableImageRepair=$enableImageRepair, enableScrollMemory=$enableScrollMemory, " +
            "enableBackStatePreservation=$enableBackStatePreservation, " +
            "resumeLastPageOnLaunch=$resumeLastPageOnLaunch, " +
            "enableKernelDisguise=$enableKernelDisguise, kernelDisguiseLevel=$kernelDisguiseLevel, " +
            "kernelFlavor=$kernelFlavor, " +
            "enableCloudflareCompat=$enableCloudflareCompat, cloudflareCompatMode=$cloudflareCompatMode, " +
            "allowMixedContent=$allowMixedContent, mixedContentMode=$mixedContentMode, " +
            "enablePrivateNetworkBridge=$enablePrivateNetworkBridge, " +
            "privateNetworkScope=$privateNetworkScope, " +
            "enableCorsBypass=$enableCorsBypass, acceptThirdPartyCookies=$acceptThirdPartyCookies, " +
            "thirdPartyCookieMode=$thirdPartyCookieMode, " +
            "databaseEnabled=$databaseEnabled, enableCookiePersistence=$enableCookiePersistence, " +
            "enableClipboardPolyfill=$enableClipboardPolyfill, enableNotificationPolyfill=$enableNotificationPolyfill, " +
            "enableOrientationPolyfill=$enableOrientationPolyfill, " +
            "enableCompatPolyfills=$enableCompatPolyfills, " +
            "enableNativeBridge=$enableNativeBridge, nativeBridgeCapabilities=$nativeBridgeCapabilities, " +
            "geolocationEnabled=$geolocationEnabled, geolocationAccuracy=$geolocationAccuracy, " +
            "geolocationPolicy=$geolocationPolicy, " +
            "enableBlobDownloadInterception=$enableBlobDownloadInterception, blobInterceptScope=$blobInterceptScope, " +
            "blobInterceptThresholdMb=$blobInterceptThresholdMb, " +
            "enablePrintBridge=$enablePrintBridge, enableMediaSession=$enableMediaSession, " +
            "backgroundMediaPlayback=$backgroundMediaPlayback, " +
            "primeUserActivation=$primeUserActivation, primeUserActivationMode=$primeUserActivationMode, " +
            "primeUserActivationTiming=$primeUserActivationTiming, " +
            "failoverEnabled=$failoverEnabled, failoverUrls=$failoverUrls, failoverTriggers=$failoverTriggers, " +
            "failoverTimeoutSeconds=$failoverTimeoutSeconds, " +
            "fullscreenVideoOrientation=$fullscreenVideoOrientation, " +
            "keepScreenOn=$keepScreenOn, screenAwakeMode=$screenAwakeMode, " +
            "screenAwakeTimeoutMinutes=$screenAwakeTimeoutMinutes, screenBrightness=$screenBrightness, " +
            "keyboardAdjustMode=$keyboardAdjustMode, allowFileAccessFromFileURLs=$allowFileAccessFromFileURLs, " +
            "allowUniversalAccessFromFileURLs=$allowUniversalAccessFromFileURLs, errorPageConfig=$errorPageConfig, " +
            "performanceOptimization=$performanceOptimization, " +
            "pwaOfflineEnabled=$pwaOfflineEnabled, pwaOfflineStrategy=$pwaOfflineStrategy, " +
            "staticAssetPackEnabled=$staticAssetPackEnabled, " +
            "staticAssetPackMaxAgeDays=$staticAssetPackMaxAgeDays, " +
            "staticAssetPackIncludeImages=$staticAssetPackIncludeImages, " +
            "staticAssetPackIncludeCdn=$staticAssetPackIncludeCdn, " +
            "staticAssetPackMaxTotalSizeMb=$staticAssetPackMaxTotalSizeMb, " +
            "showFloatingBackButton=$showFloatingBackButton, backButtonBehavior=$backButtonBehavior, " +
            "forwardVolumeKeys=$forwardVolumeKeys, consumeVolumeKeys=$consumeVolumeKeys, " +
            "mediaAlbumName=$mediaAlbumName, " +
            "floatingWindowConfig=$floatingWindowConfig, " +
            "proxyMode=$proxyMode, proxyHost=$proxyHost, proxyPort=$proxyPort, " +
            "proxyType=$proxyType, pacUrl=$pacUrl, proxyBypassRules=$proxyBypassRules, " +
            "proxyUsername=$proxyUsername, proxyPassword=${if (proxyPassword.isEmpty()) "" else "***"}, " +
            "hostsMappingEnabled=$hostsMappingEnabled, hostsMappings=$hostsMappings, " +
            "tlsFingerprintEnabled=$tlsFingerprintEnabled, tlsFingerprintTemplate=$tlsFingerprintTemplate, " +
            "tlsFingerprintCustomCiphers=$tlsFingerprintCustomCiphers, " +
            "forceHttp3=$forceHttp3, antiCapture=$antiCapture, " +
            "dnsMode=$dnsMode, dnsConfig=$dnsConfig" +
            ")"
    }
}
