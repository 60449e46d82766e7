/*
 * Holds the whole browser and shell configuration as one immutable data class value. Every
 * property has a default, so callers pass only the options they override and change values through
 * the generated copy. The only member body is a hand-written hashCode. It folds each constructor
 * property into one Int with a 31-multiplier accumulation and replaces the hashCode Kotlin would
 * otherwise generate. The generated equals, copy, toString and componentN functions still cover
 * every property.
 */
package unnamed

/**
 * Equality is by value across all constructor properties, including nested config objects and
 * lists. Two settings built with the same arguments compare equal. Nullable properties keep null
 * as a state separate from any real value, and equals tells a null apart from a value whose hash
 * is 0.
 */
data class BrowserSettings(
    val javaScriptEnabled: Boolean = true,
    val domStorageEnabled: Boolean = true,
    val allowFileAccess: Boolean = false,
    val allowContentAccess: Boolean = true,
    val cacheEnabled: Boolean = true,
    val clearBrowsingDataOnLaunch: Boolean = false,
    val clientCertificateAuthEnabled: Boolean = true,
    val userAgent: String? = null,
    val userAgentMode: UserAgentMode = UserAgentMode.IN_APP_DEFAULT,
    val customUserAgent: String? = null,
    val desktopMode: Boolean = false,
    val zoomEnabled: Boolean = true,
    val swipeRefreshEnabled: Boolean = false,
    val swipeRefreshZone: SwipeRefreshZone = SwipeRefreshZone.FULL_SCREEN,
    val overscrollEffectEnabled: Boolean = false,
    val autoRefreshEnabled: Boolean = false,
    val autoRefreshIntervalSec: Int = 30,
    val autoRefreshShowCountdown: Boolean = true,
    val fullscreenEnabled: Boolean = true,
    val downloadEnabled: Boolean = true,
    val openDownloadedApks: Boolean = false,
    val downloadLocationMode: DownloadLocationMode = DownloadLocationMode.APP_DIR,
    val customDownloadDirUri: String = "",
    val openExternalLinks: Boolean = false,
    val openTappedLinksInBrowser: Boolean = false,
    val browserToolbarEnabled: Boolean = false,
    val toolbarShowTitle: Boolean = true,
    val toolbarShowUrl: Boolean = true,
    val toolbarShowBack: Boolean = true,
    val toolbarShowForward: Boolean = true,
    val toolbarShowRefresh: Boolean = true,
    val toolbarShowConsole: Boolean = false,
    val toolbarShowFind: Boolean = true,
    val hideToolbar: Boolean = false,
    val showStatusBarInFullscreen: Boolean = false,
    val hideStatusBarInVideoFullscreen: Boolean = false,
    val showNavigationBarInFullscreen: Boolean = false,
    val displayCutoutMode: DisplayCutoutMode = DisplayCutoutMode.SHORT_EDGES,
    val showToolbarInFullscreen: Boolean = false,
    val fullscreenContentPaddingDp: Int = 0,
    val fullscreenContentPaddingTopDp: Int? = null,
    val fullscreenContentPaddingBottomDp: Int? = null,
    val fullscreenContentPaddingStartDp: Int? = null,
    val fullscreenContentPaddingEndDp: Int? = null,
    val landscapeMode: Boolean = false,
    val orientationMode: OrientationMode = OrientationMode.UNSPECIFIED,
    val injectScripts: List<InjectScript> = emptyList(),
    val statusBarColorMode: StatusBarColorMode = StatusBarColorMode.FOLLOW_ACTIVITY,
    val statusBarColor: String? = null,
    val statusBarDarkIcons: Boolean? = null,
    val statusBarBackgroundType: StatusBarBackgroundType = StatusBarBackgroundType.SOLID_COLOR,
    val statusBarBackgroundImage: String? = null,
    val statusBarBackgroundAlpha: Float = 1.0f,
    val statusBarHeightDp: Int = -1,
    val statusBarColorModeDark: StatusBarColorMode = StatusBarColorMode.FOLLOW_ACTIVITY,
    val statusBarColorDark: String? = null,
    val statusBarDarkIconsDark: Boolean? = null,
    val statusBarBackgroundTypeDark: StatusBarBackgroundType = StatusBarBackgroundType.SOLID_COLOR,
    val statusBarBackgroundImageDark: String? = null,
    val statusBarBackgroundAlphaDark: Float = 1.0f,
    val followSystemDarkMode: Boolean = true,
    val longPressMenuEnabled: Boolean = false,
    val longPressMenuStyle: LongPressMenuStyle = LongPressMenuStyle.BUILT_IN,
    val longPressHapticOnActionOnly: Boolean = false,
    val popupBlockerEnabled: Boolean = false,
    val initialScale: Int = 0,
    val pageZoomPercent: Int = 100,
    val textZoomPercent: Int? = null,
    val viewportMode: ViewportMode = ViewportMode.NONE,
    val customViewportWidth: Int = 0,
    val newWindowBehavior: NewWindowBehavior = NewWindowBehavior.LOAD_IN_PLACE,
    val enablePaymentSchemes: Boolean = false,
    val enableAppReturn: Boolean = false,
    val customAppReturnSchemes: List<String> = emptyList(),
    val enableShareBridge: Boolean = false,
    val receiveShareImages: Boolean = true,
    val receiveShareText: Boolean = true,
    val openWithEnabled: Boolean = true,
    val shareDeliveryMode: ShareDeliveryMode = ShareDeliveryMode.JS_EVENT,
    val sharePromptBeforeUse: Boolean = true,
    val shareShowReceivedToast: Boolean = false,
    val enableZoomPolyfill: Boolean = false,
    val enableCrossOriginIsolation: Boolean = false,
    val hideUrlPreview: Boolean = false,
    val decodeBase64DeepLinks: Boolean = false,
    val decodeBase64Mode: Base64DecodeMode = Base64DecodeMode.DEFAULT,
    val javaScriptCanOpenWindows: Boolean = true,
    val jsOpenWindowsPolicy: JsOpenWindowsPolicy = JsOpenWindowsPolicy.ALWAYS_ALLOW,
    val mediaAutoplayEnabled: Boolean = false,
    val mediaAutoplayScope: MediaAutoplayScope = MediaAutoplayScope.SUBFRAME,
    val enableImageRepair: Boolean = true,
    val enableScrollMemory: Boolean = true,
    val enableBackStatePreservation: Boolean = true,
    val resumeLastPageOnLaunch: Boolean = false,
    val enableKernelDisguise: Boolean = false,
    val kernelDisguiseLevel: KernelDisguiseLevel = KernelDisguiseLevel.CONSERVATIVE,
    val kernelFlavor: KernelFlavor = KernelFlavor.DEFAULT,
    val enableCloudflareCompat: Boolean = true,
    val cloudflareCompatMode: CloudflareCompatMode = CloudflareCompatMode.MANUAL,
    val allowMixedContent: Boolean = false,
    val mixedContentMode: MixedContentMode = MixedContentMode.BLOCK_ALL,
    val enablePrivateNetworkBridge: Boolean = false,
    val privateNetworkScope: PrivateNetworkScope = PrivateNetworkScope.PAGE,
    val enableCorsBypass: Boolean = false,
    val acceptThirdPartyCookies: Boolean = false,
    val thirdPartyCookieMode: ThirdPartyCookieMode = ThirdPartyCookieMode.REQUEST_SCOPED,
    val databaseEnabled: Boolean = true,
    val enableCookiePersistence: Boolean = true,
    val enableClipboardPolyfill: Boolean = true,
    val enableNotificationPolyfill: Boolean = true,
    val enableOrientationPolyfill: Boolean = true,
    val enableCompatPolyfills: Boolean = true,
    val enableNativeBridge: Boolean = false,
    val nativeBridgeCapabilities: NativeBridgeCapabilities = NativeBridgeCapabilities(),
    val geolocationEnabled: Boolean = false,
    val geolocationAccuracy: GeolocationAccuracy = GeolocationAccuracy.BALANCED,
    val geolocationPolicy: GeolocationPolicy = GeolocationPolicy.requiredMap(
        providers = emptySet(),
        relaunchPolicy = GeolocationRelaunchPolicy.ASK_EACH_LAUNCH,
        notificationUiSpec = GeolocationNotificationUiSpec.defaultRequiredMap,
    ),
    val enableBlobDownloadInterception: Boolean = false,
    val blobInterceptScope: BlobInterceptScope = BlobInterceptScope.INSTRUMENT_BLOB_URL,
    val blobInterceptThresholdMb: Int = 0,
    val enablePrintBridge: Boolean = false,
    val enableMediaSession: Boolean = false,
    val backgroundMediaPlayback: Boolean = false,
    val primeUserActivation: Boolean = false,
    val primeUserActivationMode: PrimeUserActivationMode = PrimeUserActivationMode.SYSTEM_INJECT,
    val primeUserActivationTiming: PrimeUserActivationTiming = PrimeUserActivationTiming.ON_LOAD_FINISHED,
    val failoverEnabled: Boolean = false,
    val failoverUrls: List<String> = emptyList(),
    val failoverTriggers: FailoverTriggers = FailoverTriggers.DEFAULT,
    val failoverTimeoutSeconds: Int = 3,
    val fullscreenVideoOrientation: FullscreenVideoOrientation = FullscreenVideoOrientation.PORTRAIT,
    val keepScreenOn: Boolean = false,
    val screenAwakeMode: ScreenAwakeMode = ScreenAwakeMode.ALWAYS_ON,
    val screenAwakeTimeoutMinutes: Int = 30,
    val screenBrightness: Int = -1,
    val allowFileAccessFromFileURLs: Boolean = false,
    val allowUniversalAccessFromFileURLs: Boolean = false,
    val keyboardAdjustMode: KeyboardAdjustMode = KeyboardAdjustMode.ADJUST_RESIZE,
    val errorPageConfig: ErrorPageConfig = ErrorPageConfig(),
    val performanceOptimization: Boolean = false,
    val pwaOfflineEnabled: Boolean = false,
    val pwaOfflineStrategy: String = "NETWORK_FIRST",
    val staticAssetPackEnabled: Boolean = false,
    val staticAssetPackMaxAgeDays: Int = 30,
    val staticAssetPackIncludeImages: Boolean = true,
    val staticAssetPackIncludeCdn: Boolean = false,
    val staticAssetPackMaxTotalSizeMb: Int = 128,
    val showFloatingBackButton: Boolean = true,
    val forwardVolumeKeys: Boolean = false,
    val consumeVolumeKeys: Boolean = false,
    val mediaAlbumName: String = "",
    val backButtonBehavior: String = "SHOW",
    val floatingWindowConfig: FloatingWindowConfig = FloatingWindowConfig(),
    val proxyMode: String = "NONE",
    val proxyHost: String = "",
    val proxyPort: Int = 0,
    val proxyType: String = "HTTP",
    val pacUrl: String = "",
    val proxyBypassRules: List<String> = emptyList(),
    val proxyUsername: String = "",
    val proxyPassword: String = "",
    val hostsMappingEnabled: Boolean = false,
    val hostsMappings: List<HostMapping> = emptyList(),
    val tlsFingerprintEnabled: Boolean = false,
    val tlsFingerprintTemplate: String = "TLS",
    val tlsFingerprintCustomCiphers: List<String> = emptyList(),
    val forceHttp3: Boolean = false,
    val antiCapture: Boolean = false,
    val dnsMode: String = "SYSTEM",
    val dnsConfig: DnsConfig = DnsConfig(),
) {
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

}
