/*
 * Holds one app's WebView browsing configuration as a single immutable value. Every constructor
 * parameter has a default, so BrowserSettings() gives a complete baseline, and the data-class
 * copy() produces changed settings while leaving the original untouched. Parameters are grouped by
 * feature, and most groups pair an on/off Boolean with mode, list or number fields that refine it.
 * For example, autoRefreshEnabled pairs with autoRefreshIntervalSec, whose default is 5. Null
 * marks "not set" for statusBarDarkIcons, textZoomPercent, the four per-side fullscreen paddings
 * and dnsConfig, so readers must treat null differently from 0 or false. Status-bar options come
 * in two parallel sets, plain and Dark-suffixed, each with its own defaults.
 */
package unnamed

// 浏览设置数据类 — WebView 相关配置
data class BrowserSettings(
    // ===== 基础设置 =====
    val javaScriptEnabled: Boolean = true,
    val domStorageEnabled: Boolean = true,
    val allowFileAccess: Boolean = true,
    val allowContentAccess: Boolean = true,
    val cacheEnabled: Boolean = true,
    val clearBrowsingDataOnLaunch: Boolean = false,
    val clientCertificateAuthEnabled: Boolean = true,

    // ===== User-Agent =====
    val userAgent: String = "",
    val userAgentMode: UserAgentMode = UserAgentMode.DEFAULT,
    val customUserAgent: String = "",
    val desktopMode: Boolean = false,

    // ===== 缩放 =====
    val zoomEnabled: Boolean = false,

    // ===== 下拉刷新 =====
    val swipeRefreshEnabled: Boolean = false,
    val swipeRefreshZone: SwipeRefreshZone = SwipeRefreshZone.CONTENT,

    // ===== 滚动效果 =====
    // 页面滚到边界时的回弹/发光效果
    val overscrollEffectEnabled: Boolean = true,

    // ===== 自动刷新 =====
    val autoRefreshEnabled: Boolean = false,
    val autoRefreshIntervalSec: Int = 5,
    val autoRefreshShowCountdown: Boolean = false,

    // ===== 全屏 =====
    val fullscreenEnabled: Boolean = false,

    // ===== 下载 =====
    val downloadEnabled: Boolean = false,
    // 下载完成后自动打开 APK 安装
    val openDownloadedApks: Boolean = true,
    val downloadLocationMode: DownloadLocationMode = DownloadLocationMode.DEFAULT,
    val customDownloadDirUri: String = "",

    // ===== 外部链接处理 =====
    val openExternalLinks: Boolean = false,
    val openTappedLinksInBrowser: Boolean = false,  // 点击 app 内嵌链接也在系统浏览器打开

    // ===== 顶部工具栏 =====
    val browserToolbarEnabled: Boolean = false,
    val toolbarShowTitle: Boolean = true,
    val toolbarShowUrl: Boolean = true,
    val toolbarShowBack: Boolean = true,
    val toolbarShowForward: Boolean = true,
    val toolbarShowRefresh: Boolean = true,
    val toolbarShowConsole: Boolean = true,
    val toolbarShowFind: Boolean = true,
    val hideToolbar: Boolean = false,

    // ===== 全屏显示设置 =====
    val showStatusBarInFullscreen: Boolean = false,
    val hideStatusBarInVideoFullscreen: Boolean = false,
    // 此项默认 false，需用户手动开启
    val showNavigationBarInFullscreen: Boolean = false,
    val displayCutoutMode: DisplayCutoutMode = DisplayCutoutMode.DEFAULT,
    val showToolbarInFullscreen: Boolean = false,
    // 全屏内容边距（各边为 null 时使用统一边距）
    val fullscreenContentPaddingDp: Int = 0,
    val fullscreenContentPaddingTopDp: Int? = null,
    val fullscreenContentPaddingBottomDp: Int? = null,
    val fullscreenContentPaddingStartDp: Int? = null,
    val fullscreenContentPaddingEndDp: Int? = null,

    // ===== 横屏模式 =====
    val landscapeMode: Boolean = false,
    val orientationMode: OrientationMode = OrientationMode.AUTO,


    // ===== 注入脚本 =====
    val injectScripts: List<InjectScript> = emptyList(),

    // ===== 状态栏 =====
    val statusBarColorMode: StatusBarColorMode = StatusBarColorMode.AUTO,
    val statusBarColor: String = "",
    val statusBarDarkIcons: Boolean? = null,
    val statusBarBackgroundType: StatusBarBackgroundType = StatusBarBackgroundType.COLOR,
    val statusBarBackgroundImage: String = "",
    val statusBarBackgroundAlpha: Float = 0.5f,
    val statusBarHeightDp: Int = 0,

    // ===== 状态栏深色模式配置（深色模式下使用） =====
    val statusBarColorModeDark: StatusBarColorMode = StatusBarColorMode.AUTO,
    val statusBarColorDark: String = "",
    val statusBarDarkIconsDark: Boolean? = null,
    val statusBarBackgroundTypeDark: StatusBarBackgroundType = StatusBarBackgroundType.COLOR,
    val statusBarBackgroundImageDark: String = "",
    val statusBarBackgroundAlphaDark: Float = 0.5f,
    // 跟随系统深色模式
    val followSystemDarkMode: Boolean = false,

    // ===== 长按菜单 =====
    val longPressMenuEnabled: Boolean = true,
    val longPressMenuStyle: LongPressMenuStyle = LongPressMenuStyle.FOLLOW_SYSTEM,
    val longPressHapticOnActionOnly: Boolean = false,

    // ===== 弹出拦截 =====
    val popupBlockerEnabled: Boolean = false,

    // ===== 缩放参数 =====
    val initialScale: Int = 0,
    val pageZoomPercent: Int = 100,
    val textZoomPercent: Int? = null,

    // ===== 视窗模式 =====
    val viewportMode: ViewportMode = ViewportMode.DEFAULT,
    val customViewportWidth: Int = 1200,

    // ===== 新窗口行为 =====
    val newWindowBehavior: NewWindowBehavior = NewWindowBehavior.SAME_WINDOW,

    // ===== 支付 URL Scheme =====
    val enablePaymentSchemes: Boolean = false,

    // ===== App 返回深链 =====
    // enableAppReturn: 是否启用
    // customAppReturnSchemes: 用户额外指定的 scheme 列表
    val enableAppReturn: Boolean = false,
    val customAppReturnSchemes: List<String> = emptyList(),

    // ===== App 图片/文件分享接收 =====
    val enableShareBridge: Boolean = false,
    val receiveShareImages: Boolean = true,
    val receiveShareText: Boolean = true,
    val openWithEnabled: Boolean = true,
    val shareDeliveryMode: ShareDeliveryMode = ShareDeliveryMode.ALWAYS,
    val sharePromptBeforeUse: Boolean = true,
    val shareShowReceivedToast: Boolean = true,

    // ===== 页面行为优化 =====
    val enableZoomPolyfill: Boolean = false,
    val enableCrossOriginIsolation: Boolean = false,
    val hideUrlPreview: Boolean = false,
    val decodeBase64DeepLinks: Boolean = false,
    val decodeBase64Mode: Base64DecodeMode = Base64DecodeMode.STRICT,
    val javaScriptCanOpenWindows: Boolean = true,
    val jsOpenWindowsPolicy: JsOpenWindowsPolicy = JsOpenWindowsPolicy.CHOOSE,
    val mediaAutoplayEnabled: Boolean = true,
    val mediaAutoplayScope: MediaAutoplayScope = MediaAutoplayScope.ALL,
    val enableImageRepair: Boolean = false,
    val enableScrollMemory: Boolean = false,
    // 后退时保留页面状态
    val enableBackStatePreservation: Boolean = true,
    val resumeLastPageOnLaunch: Boolean = false,

    // ===== UA 内核伪装 =====
    val enableKernelDisguise: Boolean = false,
    val kernelDisguiseLevel: KernelDisguiseLevel = KernelDisguiseLevel.STANDARD,
    val kernelFlavor: KernelFlavor = KernelFlavor.EDGE,

    // ===== Cloudflare 兼容 =====
    val enableCloudflareCompat: Boolean = false,
    val cloudflareCompatMode: CloudflareCompatMode = CloudflareCompatMode.STEALTH,

    // ===== 混合内容 =====
    val allowMixedContent: Boolean = false,
    val mixedContentMode: MixedContentMode = MixedContentMode.COMPATIBILITY,

    // ===== 私有网络桥接 =====
    val enablePrivateNetworkBridge: Boolean = false,
    val privateNetworkScope: PrivateNetworkScope = PrivateNetworkScope.LOCAL_CHROMIUM,

    // ===== CORS 绕过 =====
    val enableCorsBypass: Boolean = false,

    // ===== 第三方 Cookie =====
    val acceptThirdPartyCookies: Boolean = true,
    val thirdPartyCookieMode: ThirdPartyCookieMode = ThirdPartyCookieMode.ALWAYS,
    val databaseEnabled: Boolean = true,

    // ===== Cookie 持久化 =====
    val enableCookiePersistence: Boolean = false,

    // ===== 兼容性 API 修复 =====
    val enableClipboardPolyfill: Boolean = false,
    val enableNotificationPolyfill: Boolean = false,
    val enableOrientationPolyfill: Boolean = false,
    val enableCompatPolyfills: Boolean = false,

    // ===== 原生桥接 =====
    val enableNativeBridge: Boolean = false,
    val nativeBridgeCapabilities: NativeBridgeCapabilities = NativeBridgeCapabilities(),

    // ===== 定位权限 =====
    val geolocationEnabled: Boolean = false,
    val geolocationAccuracy: GeolocationAccuracy = GeolocationAccuracy.HIGH,
    val geolocationPolicy: GeolocationPolicy = GeolocationPolicy.PROMPT,

    // ===== Blob URL 下载拦截 =====
    val enableBlobDownloadInterception: Boolean = false,
    val blobInterceptScope: BlobInterceptScope = BlobInterceptScope.ALL,
    val blobInterceptThresholdMb: Int = 1,

    // ===== 打印支持 =====
    val enablePrintBridge: Boolean = false,

    // ===== 媒体会话 =====
    val enableMediaSession: Boolean = true,

    // ===== 后台播放 =====
    val backgroundMediaPlayback: Boolean = false,

    // ===== 预激活 =====
    val primeUserActivation: Boolean = false,
    val primeUserActivationMode: PrimeUserActivationMode = PrimeUserActivationMode.COMPATIBLE,
    val primeUserActivationTiming: PrimeUserActivationTiming = PrimeUserActivationTiming.EARLY,

    // ===== 多域名故障转移 =====
    val failoverEnabled: Boolean = false,
    val failoverUrls: List<String> = emptyList(),
    val failoverTriggers: FailoverTriggers = FailoverTriggers(),
    val failoverTimeoutSeconds: Int = 3,

    // ===== 全屏视频横竖屏 =====
    val fullscreenVideoOrientation: FullscreenVideoOrientation = FullscreenVideoOrientation.AUTO,

    // ===== 屏幕常亮 =====
    val keepScreenOn: Boolean = false,
    // 屏幕常亮策略
    val screenAwakeMode: ScreenAwakeMode = ScreenAwakeMode.AS_VIDEO,
    val screenAwakeTimeoutMinutes: Int = 0,

    // ===== 屏幕亮度 =====
    val screenBrightness: Int = -1,

    // ===== 键盘模式 =====
    val keyboardAdjustMode: KeyboardAdjustMode = KeyboardAdjustMode.PAN,

    // ===== 本地文件跨域访问 =====
    val allowFileAccessFromFileURLs: Boolean = false,

    val allowUniversalAccessFromFileURLs: Boolean = false,

    // ===== 错误页面自定义 =====
    val errorPageConfig: ErrorPageConfig = ErrorPageConfig(),

    // ===== 性能优化 =====
    val performanceOptimization: Boolean = false,

    // ===== 网站 PWA/离线使用 =====
    val pwaOfflineEnabled: Boolean = false,
    val pwaOfflineStrategy: String = "legacy_cache",

    // ===== APP 可用离线包 =====
    val staticAssetPackEnabled: Boolean = false,
    val staticAssetPackMaxAgeDays: Int = 7,
    val staticAssetPackIncludeImages: Boolean = true,
    val staticAssetPackIncludeCdn: Boolean = false,
    val staticAssetPackMaxTotalSizeMb: Int = 50,

    // ===== 悬浮返回球 =====
    val showFloatingBackButton: Boolean = false,

    // ===== 返回键行为 =====
    val backButtonBehavior: String = BACK_GO_BACK_EXIT,

    // ===== 音量键 =====
    val forwardVolumeKeys: Boolean = false,
    val consumeVolumeKeys: Boolean = false,

    // ===== 媒体保存到相册 =====
    val mediaAlbumName: String = "",

    // ===== 悬浮窗配置 =====
    val floatingWindowConfig: FloatingWindowConfig = FloatingWindowConfig(),

    // ===== 代理 =====
    val proxyMode: String = "OFF",
    val proxyHost: String = "",
    val proxyPort: Int = 0,
    val proxyType: String = "HTTP",
    val pacUrl: String = "",
    val proxyBypassRules: List<String> = emptyList(),

    // ===== 代理认证 =====
    val proxyUsername: String = "",
    val proxyPassword: String = "",

    // ===== Hosts 映射 =====
    val hostsMappingEnabled: Boolean = false,
    val hostsMappings: List<HostMapping> = emptyList(),

    // ===== TLS 指纹 =====
    val tlsFingerprintEnabled: Boolean = false,
    val tlsFingerprintTemplate: String = "BROWSER",
    val tlsFingerprintCustomCiphers: List<String> = emptyList(),

    // ===== HTTP/3 (QUIC) =====
    val forceHttp3: Boolean = false,

    // ===== 反截屏 =====
    val antiCapture: Boolean = false,

    // ===== DNS =====
    val dnsMode: String = "system",
    val dnsConfig: DnsConfig2? = null,
) {
    // Supplies the string values that backButtonBehavior is compared against. The field is a plain
    // String, not an enum, so the constructor and copy() accept any text, and this class does
    // nothing to reject an unknown value. The same holds for the other string-typed modes with
    // literal defaults: proxyMode "OFF", proxyType "HTTP", dnsMode "system", pwaOfflineStrategy
    // "legacy_cache" and tlsFingerprintTemplate "BROWSER". When adding a back-button behaviour,
    // declare a new constant here and keep its text distinct from the others, because the stored
    // text is the only thing that tells the options apart.
    companion object {
        /**
         * This is the default for backButtonBehavior, so BrowserSettings().backButtonBehavior
         * equals "GO_BACK_EXIT". The stored text drops the BACK_ prefix of the constant name, and
         * the same is true of the other three constants. Code matching on the raw string must use
         * "GO_BACK_EXIT", not "BACK_GO_BACK_EXIT". Changing this text changes the default that
         * every new settings object starts with.
         */
        const val BACK_GO_BACK_EXIT = "GO_BACK_EXIT"
        /**
         * Stored as "GO_BACK". It is a prefix of "GO_BACK_EXIT", so any code that tells these two
         * apart with startsWith or contains instead of exact equality would read the default value
         * as this option. Compare with == or use a when branch on the constants.
         */
        const val BACK_GO_BACK = "GO_BACK"
        /**
         * Stored as "EXIT", which is also the suffix of "GO_BACK_EXIT". As with GO_BACK, only
         * exact comparison keeps this option distinct from the default. Editing the text would
         * also change which value a copy(backButtonBehavior = BACK_EXIT) call produces.
         */
        const val BACK_EXIT = "EXIT"
        /**
         * Stored as "JS", the shortest of the four values and the only one that shares no text
         * with the others. Like its siblings, it is a compile-time const, so references to it are
         * inlined as the literal "JS". Changing the text therefore takes effect at each use only
         * after the code that references it is recompiled.
         */
        const val BACK_JS = "JS"
    }
}
