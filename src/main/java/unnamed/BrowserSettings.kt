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
    /** 全屏时内容区的内边距（dp）；各边为 null 时使用统一值 */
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
    /** 状态栏（日间） */
    val statusBarColorMode: StatusBarColorMode = StatusBarColorMode.AUTO,
    val statusBarColor: String = "",
    val statusBarDarkIcons: Boolean? = null,
    val statusBarBackgroundType: StatusBarBackgroundType = StatusBarBackgroundType.COLOR,
    val statusBarBackgroundImage: String = "",
    val statusBarBackgroundAlpha: Float = 0.5f,
    val statusBarHeightDp: Int = 0,

    // ===== 状态栏深色模式配置（深色模式下使用） =====
    /** 状态栏（夜间） */
    val statusBarColorModeDark: StatusBarColorMode = StatusBarColorMode.AUTO,
    val statusBarColorDark: String = "",
    val statusBarDarkIconsDark: Boolean? = null,
    val statusBarBackgroundTypeDark: StatusBarBackgroundType = StatusBarBackgroundType.COLOR,
    val statusBarBackgroundImageDark: String = "",
    val statusBarBackgroundAlphaDark: Float = 0.5f,
    // 跟随系统深色模式
    val followSystemDarkMode: Boolean = false,

    // ===== 长按菜单 =====
    /** 长按菜单开关 */
    val longPressMenuEnabled: Boolean = true,
    val longPressMenuStyle: LongPressMenuStyle = LongPressMenuStyle.FOLLOW_SYSTEM,
    val longPressHapticOnActionOnly: Boolean = false,

    // ===== 弹出拦截 =====
    /** 弹窗拦截开关 */
    val popupBlockerEnabled: Boolean = false,

    // ===== 缩放参数 =====
    val initialScale: Int = 0,
    val pageZoomPercent: Int = 100,
    val textZoomPercent: Int? = null,

    // ===== 视窗模式 =====
    val viewportMode: ViewportMode = ViewportMode.DEFAULT,
    val customViewportWidth: Int = 1200,

    // ===== 新窗口行为 =====
    /** How to handle window.open / target="_blank" / "open in new tab" from the web page. */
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
    /** Receive shared images into the site. */
    val receiveShareImages: Boolean = true,
    /** Receive shared URL / text into the site. */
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
    /** 媒体自动播放开关 */
    val mediaAutoplayEnabled: Boolean = true,
    val mediaAutoplayScope: MediaAutoplayScope = MediaAutoplayScope.ALL,
    val enableImageRepair: Boolean = false,
    val enableScrollMemory: Boolean = false,
    // 后退时保留页面状态
    val enableBackStatePreservation: Boolean = true,
    val resumeLastPageOnLaunch: Boolean = false,

    // ===== UA 内核伪装 =====
    /** 内核伪装 */
    val enableKernelDisguise: Boolean = false,
    val kernelDisguiseLevel: KernelDisguiseLevel = KernelDisguiseLevel.STANDARD,
    val kernelFlavor: KernelFlavor = KernelFlavor.EDGE,

    // ===== Cloudflare 兼容 =====
    val enableCloudflareCompat: Boolean = false,
    val cloudflareCompatMode: CloudflareCompatMode = CloudflareCompatMode.STEALTH,

    // ===== 混合内容 =====
    /** 允许混合内容 */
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
    /** 地理位置 */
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
    /**
     * 故障切换
     */
    val failoverEnabled: Boolean = false,
    val failoverUrls: List<String> = emptyList(),
    val failoverTriggers: FailoverTriggers = FailoverTriggers(),
    val failoverTimeoutSeconds: Int = 3,

    // ===== 全屏视频横竖屏 =====
    /**
     * 网页全屏时使用的屏幕方向
     */
    val fullscreenVideoOrientation: FullscreenVideoOrientation = FullscreenVideoOrientation.AUTO,

    // ===== 屏幕常亮 =====
    /** 是否开启屏幕常亮 */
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
    /** PWA 离线 */
    val pwaOfflineEnabled: Boolean = false,
    val pwaOfflineStrategy: String = "legacy_cache",

    // ===== APP 可用离线包 =====
    /** 静态资源离线包 */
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
    /** 音量键 */
    val forwardVolumeKeys: Boolean = false,
    val consumeVolumeKeys: Boolean = false,

    // ===== 媒体保存到相册 =====
    val mediaAlbumName: String = "",

    // ===== 悬浮窗配置 =====
    /**
     * 悬浮窗配置
     */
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

    // ===== 更多浏览选项 =====
    val loadImages: Boolean = true,
    val blockNetworkImage: Boolean = false,
    val saveFormData: Boolean = false,
    val customUserAgentValue: String? = null,
    val cookiePersistence: Boolean = true,
    val edgeAnchor: EdgeAnchor = EdgeAnchor.TOP_EDGE,
    val notificationPolyfill: Boolean = true,
    val refreshIntervalSeconds: Int = 60,
    val shareBridgeEnabled: Boolean = true,
    val printBridgeEnabled: Boolean = true,
    val downloadDirectory: String = "",
    val blobDownloadInterception: Boolean = false,
    val privateNetworkBridge: Boolean = false,
    val imageRepairEnabled: Boolean = false,
    val failoverUrlsEnabled: Boolean = true,
    val injectScriptsEnabled: Boolean = true,
    val cookieSessionPersistence: Boolean = true,
    val geolocationBackground: Boolean = true,
    val shadowGraphicsEnabled: Boolean = false,
    val mixedContentAllowed: Boolean = false,
    val fullscreenPaddingEnd: Boolean = true,
    val fullscreenPaddingStart: Boolean = false,
    val statusBarVisible: Boolean = false,
    val fullscreenPaddingDp: Int = 0,
    val fullscreenPaddingEndDp: Int? = null,
    val fullscreenPaddingBottomDp: Int? = null,
    val statusBarBottomDp: Int? = null,
    val fullscreenVideoLocked: Boolean = false,
    val statusBarWidthScale: Float = 1.0f,
    val statusBarColorDarkValue: Int = 0xFFFFFFFF.toInt(),
    val statusBarColorLight: StatusBarColorMode = StatusBarColorMode.TRANSPARENT,
    val statusBarBackgroundTypeValue: String? = null,
    val statusBarColorDarkFlag: Boolean? = null,
    val statusBarBackgroundTypeLight: StatusBarBackgroundType = StatusBarBackgroundType.COLOR,
    val statusBarBackgroundImageValue: String? = null,
    val statusBarHeightScale: Float = 1.0f,
    val sessionRestoreEnabled: Boolean = false,
    val sessionSaveEnabled: Boolean = false,
    val allowFileUrlAccess: Boolean = false,
    val allowUniversalAccess: Boolean = false,
    val minZoom: Int = 0,
    val maxZoom: Int = 100,
    val zoomPercentOverride: Int? = null,
    val zoomStep: Int = 0,
    val useWideViewPort: Boolean = true,
    val loadWithOverviewMode: Boolean = true,
    val allowedOrigins: List<String> = emptyList(),
    val supportMultipleWindows: Boolean = true,
    val mediaPlaybackRequiresGesture: Boolean = false,
    val allowGeolocationPrompt: Boolean = false,
    val nativeBridgeEnabled: Boolean = true,
    val nativeBridgeLogging: Boolean = true,
    // Options that only some variants carry; see BrowserSettingsMore.
    val more: BrowserSettingsMore = BrowserSettingsMore(),

    // ===== 搜索与导航栏 =====
    val searchEngine: String = "",
    val statusBarTextColorMode: StatusBarTextColorMode = StatusBarTextColorMode.AUTO,
    val isWebPageBlankNavBar: Boolean = false,
    val webPageBlankNavBarResId: Int? = null,
    val statusBarTextColorModeDark: StatusBarTextColorMode = StatusBarTextColorMode.AUTO,
    val isWebPageBlankNavBarDark: Boolean = false,
    val webPageBlankNavBarResIdDark: Int? = null,
    val allowUserPluginsInPrivateMode: Boolean = false,
    val userInjectionConfigEnabled: Boolean = false,
) {
    // Supplies the string values that backButtonBehavior is compared against. The field is a plain
    // String, not an enum, so the constructor and copy() accept any text, and this class does
    // nothing to reject an unknown value. The same holds for the other string-typed modes with
    // literal defaults: proxyMode "OFF", proxyType "HTTP", dnsMode "system", pwaOfflineStrategy
    // "legacy_cache" and tlsFingerprintTemplate "BROWSER". When adding a back-button behaviour,
    // declare a new constant here and keep its text distinct from the others, because the stored
    // text is the only thing that tells the options apart.
    /**
     * From Java this is reached as BrowserSettings.ConfigCompanion rather than Companion.
     */
    companion object ConfigCompanion {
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

    // Replaces the hashCode a data class would generate. The generated equals still compares every
    // constructor property, and the contract needs equal instances to return equal hashes. That
    // holds because each property goes through its own hashCode once. Each step computes result =
    // 31 * result + term, the polynomial scheme used by standard Java collections.
    override fun hashCode(): Int {
        // Seeds the accumulator with the first property's hash instead of a constant. On the JVM,
        // Boolean.hashCode gives 1231 for true and 1237 for false. With the default true, result
        // therefore starts at 1231.
        var result = javaScriptEnabled.hashCode()
        // Worked step with both defaults true: 31 * 1231 = 38161, plus 1231 gives 39392. Because
        // the running value is multiplied before each add, a term's position changes its weight.
        // Swapping the values of two different Booleans therefore usually changes the total.
        result = 31 * result + domStorageEnabled.hashCode()
        // With the default false the step adds 1237: 31 * 39392 = 1221152, plus 1237 gives
        // 1222389. After a few more steps the product leaves the Int range and wraps in two's
        // complement without error, which is expected for a hash.
        result = 31 * result + allowFileAccess.hashCode()
        result = 31 * result + allowContentAccess.hashCode()
        result = 31 * result + cacheEnabled.hashCode()
        result = 31 * result + clearBrowsingDataOnLaunch.hashCode()
        result = 31 * result + clientCertificateAuthEnabled.hashCode()
        // For nullable properties the Elvis operator maps null to 0. A null userAgent and a
        // userAgent whose hash is 0 therefore add the same term, and only equals separates them.
        result = 31 * result + (userAgent?.hashCode() ?: 0)
        // Enum hashCode is the JVM identity hash, fixed per object but not across processes. This
        // term and every other enum term can make the final value differ between launches. Use the
        // result only in memory, for example as a map key or for change detection, and never
        // persist or transmit it.
        result = 31 * result + userAgentMode.hashCode()
        result = 31 * result + (customUserAgent?.hashCode() ?: 0)
        result = 31 * result + desktopMode.hashCode()
        result = 31 * result + zoomEnabled.hashCode()
        result = 31 * result + swipeRefreshEnabled.hashCode()
        result = 31 * result + swipeRefreshZone.hashCode()
        result = 31 * result + overscrollEffectEnabled.hashCode()
        result = 31 * result + autoRefreshEnabled.hashCode()
        // Int.hashCode returns the value itself, so the default interval of 30 adds exactly 30 at
        // this step.
        result = 31 * result + autoRefreshIntervalSec.hashCode()
        result = 31 * result + autoRefreshShowCountdown.hashCode()
        result = 31 * result + fullscreenEnabled.hashCode()
        result = 31 * result + downloadEnabled.hashCode()
        result = 31 * result + openDownloadedApks.hashCode()
        result = 31 * result + downloadLocationMode.hashCode()
        // String hash depends only on the characters, so two separately built strings with the
        // same text add the same term here.
        result = 31 * result + customDownloadDirUri.hashCode()
        result = 31 * result + openExternalLinks.hashCode()
        result = 31 * result + openTappedLinksInBrowser.hashCode()
        result = 31 * result + browserToolbarEnabled.hashCode()
        result = 31 * result + toolbarShowTitle.hashCode()
        result = 31 * result + toolbarShowUrl.hashCode()
        result = 31 * result + toolbarShowBack.hashCode()
        result = 31 * result + toolbarShowForward.hashCode()
        result = 31 * result + toolbarShowRefresh.hashCode()
        result = 31 * result + toolbarShowConsole.hashCode()
        result = 31 * result + toolbarShowFind.hashCode()
        result = 31 * result + hideToolbar.hashCode()
        result = 31 * result + showStatusBarInFullscreen.hashCode()
        result = 31 * result + hideStatusBarInVideoFullscreen.hashCode()
        result = 31 * result + showNavigationBarInFullscreen.hashCode()
        result = 31 * result + displayCutoutMode.hashCode()
        result = 31 * result + showToolbarInFullscreen.hashCode()
        result = 31 * result + fullscreenContentPaddingDp.hashCode()
        // The four per-side paddings are nullable Ints. A null side and a side set to 0 both add
        // 0, so those two settings hash alike even though equals treats them as different.
        result = 31 * result + (fullscreenContentPaddingTopDp?.hashCode() ?: 0)
        result = 31 * result + (fullscreenContentPaddingBottomDp?.hashCode() ?: 0)
        result = 31 * result + (fullscreenContentPaddingStartDp?.hashCode() ?: 0)
        result = 31 * result + (fullscreenContentPaddingEndDp?.hashCode() ?: 0)
        result = 31 * result + landscapeMode.hashCode()
        result = 31 * result + orientationMode.hashCode()
        // List.hashCode starts at 1 and folds element hashes with the same 31 scheme in order. The
        // same scripts in a different order give a different term, and the default empty list adds
        // 1.
        result = 31 * result + injectScripts.hashCode()
        result = 31 * result + statusBarColorMode.hashCode()
        result = 31 * result + (statusBarColor?.hashCode() ?: 0)
        // A nullable Boolean has three hash values: null adds 0, true adds 1231 and false adds
        // 1237. Unset, on and off are therefore all distinguishable in the hash.
        result = 31 * result + (statusBarDarkIcons?.hashCode() ?: 0)
        result = 31 * result + statusBarBackgroundType.hashCode()
        result = 31 * result + (statusBarBackgroundImage?.hashCode() ?: 0)
        // Float.hashCode uses the IEEE 754 bit pattern of the value. The default alpha of 1.0f
        // contributes 1065353216, and any change to the value, however small, usually changes the
        // term.
        result = 31 * result + statusBarBackgroundAlpha.hashCode()
        // The default height of -1 is an Int and contributes -1 directly.
        result = 31 * result + statusBarHeightDp.hashCode()
        // The dark-mode status bar group is hashed separately from the light-mode group above it.
        // Two settings that differ only in one theme's colors or icons still get different terms.
        result = 31 * result + statusBarColorModeDark.hashCode()
        result = 31 * result + (statusBarColorDark?.hashCode() ?: 0)
        result = 31 * result + (statusBarDarkIconsDark?.hashCode() ?: 0)
        result = 31 * result + statusBarBackgroundTypeDark.hashCode()
        result = 31 * result + (statusBarBackgroundImageDark?.hashCode() ?: 0)
        // The dark alpha also hashes by bit pattern, with the same default 1.0f term as the light
        // alpha at its own position.
        result = 31 * result + statusBarBackgroundAlphaDark.hashCode()
        result = 31 * result + followSystemDarkMode.hashCode()
        result = 31 * result + longPressMenuEnabled.hashCode()
        result = 31 * result + longPressMenuStyle.hashCode()
        result = 31 * result + longPressHapticOnActionOnly.hashCode()
        result = 31 * result + popupBlockerEnabled.hashCode()
        result = 31 * result + initialScale.hashCode()
        // The default page zoom of 100 adds 100. The nullable text zoom on the next line adds 0
        // when unset, so the two zoom properties behave differently when left at their defaults.
        result = 31 * result + pageZoomPercent.hashCode()
        result = 31 * result + (textZoomPercent?.hashCode() ?: 0)
        result = 31 * result + viewportMode.hashCode()
        result = 31 * result + customViewportWidth.hashCode()
        result = 31 * result + newWindowBehavior.hashCode()
        result = 31 * result + enablePaymentSchemes.hashCode()
        result = 31 * result + enableAppReturn.hashCode()
        // List term again: an empty scheme list adds 1, and reordering the schemes changes the
        // term even if the same entries are present.
        result = 31 * result + customAppReturnSchemes.hashCode()
        result = 31 * result + enableShareBridge.hashCode()
        result = 31 * result + receiveShareImages.hashCode()
        result = 31 * result + receiveShareText.hashCode()
        result = 31 * result + openWithEnabled.hashCode()
        result = 31 * result + shareDeliveryMode.hashCode()
        result = 31 * result + sharePromptBeforeUse.hashCode()
        result = 31 * result + shareShowReceivedToast.hashCode()
        result = 31 * result + enableZoomPolyfill.hashCode()
        result = 31 * result + enableCrossOriginIsolation.hashCode()
        result = 31 * result + hideUrlPreview.hashCode()
        result = 31 * result + decodeBase64DeepLinks.hashCode()
        result = 31 * result + decodeBase64Mode.hashCode()
        result = 31 * result + javaScriptCanOpenWindows.hashCode()
        result = 31 * result + jsOpenWindowsPolicy.hashCode()
        result = 31 * result + mediaAutoplayEnabled.hashCode()
        result = 31 * result + mediaAutoplayScope.hashCode()
        result = 31 * result + enableImageRepair.hashCode()
        result = 31 * result + enableScrollMemory.hashCode()
        result = 31 * result + enableBackStatePreservation.hashCode()
        result = 31 * result + resumeLastPageOnLaunch.hashCode()
        result = 31 * result + enableKernelDisguise.hashCode()
        result = 31 * result + kernelDisguiseLevel.hashCode()
        result = 31 * result + kernelFlavor.hashCode()
        result = 31 * result + enableCloudflareCompat.hashCode()
        result = 31 * result + cloudflareCompatMode.hashCode()
        result = 31 * result + allowMixedContent.hashCode()
        result = 31 * result + mixedContentMode.hashCode()
        result = 31 * result + enablePrivateNetworkBridge.hashCode()
        result = 31 * result + privateNetworkScope.hashCode()
        result = 31 * result + enableCorsBypass.hashCode()
        result = 31 * result + acceptThirdPartyCookies.hashCode()
        result = 31 * result + thirdPartyCookieMode.hashCode()
        result = 31 * result + databaseEnabled.hashCode()
        result = 31 * result + enableCookiePersistence.hashCode()
        result = 31 * result + enableClipboardPolyfill.hashCode()
        result = 31 * result + enableNotificationPolyfill.hashCode()
        result = 31 * result + enableOrientationPolyfill.hashCode()
        result = 31 * result + enableCompatPolyfills.hashCode()
        result = 31 * result + enableNativeBridge.hashCode()
        // The hash of a nested config object comes entirely from that type's own hashCode. The
        // consistency of this method with equals depends on that type keeping its own hashCode
        // consistent with its equals.
        result = 31 * result + nativeBridgeCapabilities.hashCode()
        result = 31 * result + geolocationEnabled.hashCode()
        result = 31 * result + geolocationAccuracy.hashCode()
        // The default policy is built by a factory call each time an instance is created without
        // this argument. Two default settings add the same term here only if the returned policy
        // type hashes by value rather than identity.
        result = 31 * result + geolocationPolicy.hashCode()
        result = 31 * result + enableBlobDownloadInterception.hashCode()
        result = 31 * result + blobInterceptScope.hashCode()
        result = 31 * result + blobInterceptThresholdMb.hashCode()
        result = 31 * result + enablePrintBridge.hashCode()
        result = 31 * result + enableMediaSession.hashCode()
        result = 31 * result + backgroundMediaPlayback.hashCode()
        result = 31 * result + primeUserActivation.hashCode()
        result = 31 * result + primeUserActivationMode.hashCode()
        result = 31 * result + primeUserActivationTiming.hashCode()
        result = 31 * result + failoverEnabled.hashCode()
        // Failover URLs are an ordered List. The same URLs listed in a different priority order
        // produce a different term and, in general, a different total.
        result = 31 * result + failoverUrls.hashCode()
        result = 31 * result + failoverTriggers.hashCode()
        result = 31 * result + failoverTimeoutSeconds.hashCode()
        result = 31 * result + fullscreenVideoOrientation.hashCode()
        result = 31 * result + keepScreenOn.hashCode()
        result = 31 * result + screenAwakeMode.hashCode()
        result = 31 * result + screenAwakeTimeoutMinutes.hashCode()
        // Brightness is an Int with a default of -1, which contributes -1, just as the status bar
        // height does.
        result = 31 * result + screenBrightness.hashCode()
        // The keyboard mode is folded in before the two file-URL flags, although it is declared
        // after them. Any fixed order meets the contract, but moving a line changes every
        // resulting value.
        result = 31 * result + keyboardAdjustMode.hashCode()
        result = 31 * result + allowFileAccessFromFileURLs.hashCode()
        result = 31 * result + allowUniversalAccessFromFileURLs.hashCode()
        result = 31 * result + errorPageConfig.hashCode()
        result = 31 * result + performanceOptimization.hashCode()
        result = 31 * result + pwaOfflineEnabled.hashCode()
        result = 31 * result + pwaOfflineStrategy.hashCode()
        result = 31 * result + staticAssetPackEnabled.hashCode()
        result = 31 * result + staticAssetPackMaxAgeDays.hashCode()
        result = 31 * result + staticAssetPackIncludeImages.hashCode()
        result = 31 * result + staticAssetPackIncludeCdn.hashCode()
        result = 31 * result + staticAssetPackMaxTotalSizeMb.hashCode()
        result = 31 * result + showFloatingBackButton.hashCode()
        // The back button behavior string is also folded in earlier than its declared position,
        // ahead of the volume key flags. Its term depends only on the string's characters.
        result = 31 * result + backButtonBehavior.hashCode()
        result = 31 * result + forwardVolumeKeys.hashCode()
        result = 31 * result + consumeVolumeKeys.hashCode()
        result = 31 * result + mediaAlbumName.hashCode()
        result = 31 * result + floatingWindowConfig.hashCode()
        result = 31 * result + proxyMode.hashCode()
        result = 31 * result + proxyHost.hashCode()
        // The default port of 0 adds 0, the same as a nullable property left at null. This step
        // still multiplies the running total by 31.
        result = 31 * result + proxyPort.hashCode()
        result = 31 * result + proxyType.hashCode()
        result = 31 * result + pacUrl.hashCode()
        // Bypass rules are an ordered List, so rule order affects the hash just as it does for the
        // other list properties.
        result = 31 * result + proxyBypassRules.hashCode()
        result = 31 * result + proxyUsername.hashCode()
        // Credentials are strings, so their content feeds the hash through String.hashCode like
        // any other text property.
        result = 31 * result + proxyPassword.hashCode()
        result = 31 * result + hostsMappingEnabled.hashCode()
        // Host mappings are a List, so the term depends on each mapping's hashCode and on their
        // order. An empty list adds 1.
        result = 31 * result + hostsMappings.hashCode()
        result = 31 * result + tlsFingerprintEnabled.hashCode()
        result = 31 * result + tlsFingerprintTemplate.hashCode()
        // Custom cipher names are an ordered List of strings. Two settings with the same ciphers
        // in a different order hash differently.
        result = 31 * result + tlsFingerprintCustomCiphers.hashCode()
        result = 31 * result + forceHttp3.hashCode()
        result = 31 * result + antiCapture.hashCode()
        result = 31 * result + dnsMode.hashCode()
        // The DNS config is the last term folded in. A property added later to the constructor
        // needs its own line in this method.
        result = 31 * result + dnsConfig.hashCode()
        // Returns the wrapped total, which may be negative. If a new constructor property is left
        // out here, equal instances still hash equal, but instances differing only in that
        // property always collide. Add a matching line for each new property.
        return result
    }

    /** True when shared images or shared text are received. */
    val shareReceivingEnabled: Boolean
        get() = receiveShareImages || receiveShareText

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

    // Mirrors tlsFingerprintEnabled exactly, ignoring the template and custom cipher list; for
    // example, enabled true with an empty cipher list still reads true.
    val tlsFingerprintActive: Boolean
        get() = tlsFingerprintEnabled

    fun getSearchEngine2(): String {
        return searchEngine
    }

    fun getGeolocationPolicy2(): GeolocationPolicy {
        return geolocationPolicy
    }

    fun getStatusBarBackgroundType2(): StatusBarBackgroundType {
        return statusBarBackgroundType
    }

    fun getStatusBarTextColorModeDark2(): StatusBarTextColorMode {
        return statusBarTextColorModeDark
    }

    // May return null, so callers must handle the absent case rather than assume a resource id is
    // present.
    fun getWebPageBlankNavBarResId2(): Int? {
        return webPageBlankNavBarResId
    }

    fun getWebPageBlankNavBar2(): Boolean {
        return isWebPageBlankNavBar
    }

    fun getStatusBarTextColorMode2(): StatusBarTextColorMode {
        return statusBarTextColorMode
    }

    fun getStatusBarBackgroundTypeDark2(): StatusBarBackgroundType {
        return statusBarBackgroundTypeDark
    }

    // Returns the constructor value as-is; nothing here ties it to the TLS or failover settings.
    fun getAllowMixedContent3(): Boolean {
        return allowMixedContent
    }

    fun getEnableZoomPolyfill2(): Boolean {
        return enableZoomPolyfill
    }

    fun getSwipeRefreshZone2(): SwipeRefreshZone {
        return swipeRefreshZone
    }

    fun getStatusBarBackgroundImageDark2(): String {
        return statusBarBackgroundImageDark
    }

    fun getErrorPageConfig2(): ErrorPageConfig {
        return errorPageConfig
    }

    // Nullable, unlike pageZoomPercent, and a null passes through unchanged.
    fun getTextZoomPercent2(): Int? {
        return textZoomPercent
    }

    fun getEnableBlobDownloadInterception2(): Boolean {
        return enableBlobDownloadInterception
    }

    fun getBlobInterceptScope2(): BlobInterceptScope {
        return blobInterceptScope
    }

    // Returns the same list reference this instance holds, with no copy made here;
    // getTlsFingerprintCustomCipherList returns that same reference.
    fun getTlsFingerprintCustomCiphers2(): List<String> {
        return tlsFingerprintCustomCiphers
    }

    fun getClearBrowsingDataOnLaunch3(): Boolean {
        return clearBrowsingDataOnLaunch
    }

    // Reads the same field as getAntiCaptureEnabled3, so both always return the same value.
    fun getAntiCapture2(): Boolean {
        return antiCapture
    }

    fun getPacUrl2(): String {
        return pacUrl
    }

    fun getThirdPartyCookieMode5(): ThirdPartyCookieMode {
        return thirdPartyCookieMode
    }

    fun getZoomEnabled3(): Boolean {
        return zoomEnabled
    }

    fun getStatusBarBackgroundAlphaDark2(): Float {
        return statusBarBackgroundAlphaDark
    }

    fun getAutoRefreshEnabled2(): Boolean {
        return autoRefreshEnabled
    }

    // Returned in seconds exactly as given, with no conversion or lower bound, so zero or negative
    // values reach callers unchanged.
    fun getFailoverTimeoutSeconds3(): Int {
        return failoverTimeoutSeconds
    }

    fun getPageZoomPercent3(): Int {
        return pageZoomPercent
    }

    fun getTlsFingerprintCustomCipherList(): List<String> {
        return tlsFingerprintCustomCiphers
    }

    // The value stays in megabytes as passed in, and no conversion to bytes happens here.
    fun getBlobInterceptThresholdMb3(): Int {
        return blobInterceptThresholdMb
    }

    fun getAntiCaptureEnabled3(): Boolean {
        return antiCapture
    }

    fun getFollowSystemDarkMode6(): Boolean {
        return followSystemDarkMode
    }

    // No minimum is enforced, and the value is returned whether or not autoRefreshEnabled is set;
    // an interval of 0 comes back as 0.
    fun getAutoRefreshIntervalSec3(): Int {
        return autoRefreshIntervalSec
    }

    fun getPerformanceOptimization2(): Boolean {
        return performanceOptimization
    }

    // Reads tlsFingerprintEnabled directly, so it always matches the tlsFingerprintActive
    // property.
    fun getTlsFingerprintActive4_(): Boolean {
        return tlsFingerprintEnabled
    }

    fun getEnablePrintBridge4(): Boolean {
        return enablePrintBridge
    }

    fun getDnsMode5(): String {
        return dnsMode
    }

    fun getLongPressMenuEnabled4(): Boolean {
        return longPressMenuEnabled
    }

    fun getAutoRefreshShowCountdown4(): Boolean {
        return autoRefreshShowCountdown
    }

    // Reads the same field as getStatusBarTextColorMode2, so both return the light-mode value,
    // while getStatusBarTextColorModeDark2 returns the dark one.
    fun getStatusBarTextColorMode7(): StatusBarTextColorMode {
        return statusBarTextColorMode
    }

    // Returns the held list reference unfiltered; it may be empty even when failoverEnabled is
    // true.
    fun getFailoverUrls3(): List<String> {
        return failoverUrls
    }

    fun getPopupBlockerEnabled8(): Boolean {
        return popupBlockerEnabled
    }

    // Returns the raw template string, with no check that it is non-empty or recognised.
    fun getTlsFingerprintTemplateValue(): String {
        return tlsFingerprintTemplate
    }
}

/**
 * Options that only some settings variants carry and nothing reads yet. They are held apart from
 * BrowserSettings because one constructor with all of them would pass the JVM's limit of 255
 * parameter slots.
 */
data class BrowserSettingsMore(
    val nativeBridgeStrict: Boolean = true,
    val clearCacheOnExit: Boolean = false,
    val textZoomAdjust: Boolean = true,
    val backgroundAudioEnabled: Boolean = true,
    val blockPopupsInBackground: Boolean = false,
    val touchIconEnabled: Boolean = true,
    val hardwareAccelerated: Boolean = true,
    val offscreenRendering: Boolean = true,
    val pinchToZoomEnabled: Boolean = false,
    val smoothScrollEnabled: Boolean = false,
    val webAppCapable: Boolean = true,
    val debugOverlayEnabled: Boolean = false,
    val safeBrowsingEnabled: Boolean = true,
    val thirdPartyCookiesEnabled: Boolean = true,
    val forceDarkEnabled: Boolean = false,
    val saveCredentials: Boolean = true,
    val passwordManagerEnabled: Boolean = true,
    val autofillEnabled: Boolean = true,
    val trustAllCertificates: Boolean = false,
    val printBackground: Boolean = true,
    val mediaSessionEnabled: Boolean = true,
    val pictureInPictureEnabled: Boolean = true,
    val pushNotificationsEnabled: Boolean = false,
    val vibrationEnabled: Boolean = true,
    val blobInterceptMaxCount: Int = 5,
    val clipboardEnabled: Boolean = true,
    val contextMenuEnabled: Boolean = true,
    val screenshotEnabled: Boolean = false,
    val fileChooserEnabled: Boolean = true,
    val webViewDebuggingEnabled: Boolean = false,
    val allowedSchemes: List<String> = emptyList(),
    val failoverTrigger: FailoverTrigger = FailoverTrigger(),
    val keepScreenOnWhilePlaying: Boolean = false,
    val screenAwakeTimeoutSeconds: Int = 30,
    val screenAwakeFallbackSeconds: Int = -1,
    val pageLoadTimeoutSeconds: Boolean = false,
    val errorPageRetryEnabled: Boolean = false,
    val swipeRefreshDisabled: Boolean = false,
    val cacheStrategy: String = "NETWORK_FIRST",
    val offlineCacheEnabled: Boolean = false,
    val cacheMaxAgeSeconds: Int = 30,
    val historyEnabled: Boolean = false,
    val historyLimit: Boolean = true,
    val navigationCacheSize: Int = 50,
    val backForwardEnabled: Boolean = false,
    val backBehavior: String = "GO_BACK",
    val reloadOnResume: Boolean = false,
    val reloadOnNetworkChange: Boolean = false,
    val userAgentSuffix: String = "",
    val proxyPortNumber: Int = 0,
    val proxyScheme: String = "HTTP",
    val proxyUser: String = "",
    val proxyExclusions: List<String> = emptyList(),
    val dnsServer: String = "",
    val proxyEnabled: Boolean = false,
    val dnsOverrides: List<String> = emptyList(),
    val dnsCacheEnabled: Boolean = false,
    val tlsFingerprintOverrides: List<String> = emptyList(),
    val tlsFingerprintStrict: Boolean = false,
    val tlsFingerprintFallback: Boolean = false,
    val tlsFingerprintSource: String = "SYSTEM",
)
