/*
 * Bundles a fixed snapshot of settings supplied at construction. Every constructor property is a
 * val, so an instance cannot change after it is built, and altering any value means creating a new
 * one. Each method hands back one constructor field unchanged, with no validation, clamping or
 * defaulting. Zoom percentages, intervals, timeouts and alpha values are therefore whatever the
 * caller passed. Several fields are reachable through more than one accessor, and those accessors
 * always agree.
 */
package unnamed

// Read-only holder for the browser's stored settings, covering browsing, TLS,
// failover and display options.
class BrowserSettings(
    val searchEngine: String,
    val clearBrowsingDataOnLaunch: Boolean,
    val zoomEnabled: Boolean,
    val swipeRefreshZone: SwipeRefreshZone,
    val overscrollEffectEnabled: Boolean,
    val autoRefreshEnabled: Boolean,
    val autoRefreshIntervalSec: Int,
    val autoRefreshShowCountdown: Boolean,
    val followSystemDarkMode: Boolean,
    val longPressMenuEnabled: Boolean,
    val popupBlockerEnabled: Boolean,
    val pageZoomPercent: Int,
    val textZoomPercent: Int?,
    val enableZoomPolyfill: Boolean,
    val allowMixedContent: Boolean,
    val geolocationPolicy: GeolocationPolicy,
    val enableBlobDownloadInterception: Boolean,
    val blobInterceptScope: BlobInterceptScope,
    val blobInterceptThresholdMb: Int,
    val enablePrintBridge: Boolean,
    val failoverEnabled: Boolean,
    val failoverUrls: List<String>,
    val failoverTriggers: FailoverTrigger,
    val failoverTimeoutSeconds: Int,
    val allowUniversalAccessFromFileURLs: Boolean,
    val errorPageConfig: ErrorPageConfig,
    val performanceOptimization: Boolean,
    val pacUrl: String,
    val tlsFingerprintEnabled: Boolean,
    val tlsFingerprintTemplate: String,
    val tlsFingerprintCustomCiphers: List<String>,
    val forceHttp3: Boolean,
    val antiCapture: Boolean,
    val dnsMode: String,
    

    val statusBarBackgroundType: StatusBarBackgroundType,

    val statusBarBackgroundAlpha: Float,
    val statusBarTextColorMode: StatusBarTextColorMode,
    val isWebPageBlankNavBar: Boolean,
    val webPageBlankNavBarResId: Int?,

    val statusBarBackgroundTypeDark: StatusBarBackgroundType,
    val statusBarBackgroundImageDark: String,

    val statusBarBackgroundAlphaDark: Float,
    val statusBarTextColorModeDark: StatusBarTextColorMode,
    val isWebPageBlankNavBarDark: Boolean,
    val webPageBlankNavBarResIdDark: Int?,
    val thirdPartyCookieMode: ThirdPartyCookieMode,
    val orientationMode: OrientationMode,
    val allowUserPluginsInPrivateMode: Boolean,
    val userInjectionConfigEnabled: Boolean
) {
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
