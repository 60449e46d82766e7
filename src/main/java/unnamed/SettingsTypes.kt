/*
 * The option types that BrowserSettings names. Each enum holds the constants the settings and
 * their readers use; the small holders stand for config groups nothing reads field by field yet,
 * so any two of a kind are equal.
 */
package unnamed

enum class StatusBarColorMode { AUTO, TRANSPARENT }
enum class StatusBarBackgroundType { COLOR }
enum class StatusBarTextColorMode { AUTO }
enum class ShareDeliveryMode { ALWAYS, FILE_CHOOSER_PREFILL, JS_EVENT }
enum class ThirdPartyCookieMode { ALWAYS }
enum class SwipeRefreshZone { CONTENT }
enum class GeolocationPolicy { PROMPT }
enum class GeolocationAccuracy { HIGH }
enum class BlobInterceptScope { ALL }
enum class ViewportMode { DEFAULT }
enum class UserAgentMode { DEFAULT }
enum class ScreenAwakeMode { AS_VIDEO }
enum class PrivateNetworkScope { LOCAL_CHROMIUM }
enum class PrimeUserActivationMode { COMPATIBLE }
enum class PrimeUserActivationTiming { EARLY }
enum class OrientationMode { AUTO }
enum class NewWindowBehavior { SAME_WINDOW }
enum class MixedContentMode { COMPATIBILITY }
enum class MediaAutoplayScope { ALL }
enum class LongPressMenuStyle { FOLLOW_SYSTEM }
enum class KeyboardAdjustMode { PAN }
enum class KernelFlavor { EDGE }
enum class KernelDisguiseLevel { STANDARD }
enum class JsOpenWindowsPolicy { CHOOSE }
enum class FullscreenVideoOrientation { AUTO }
enum class DownloadLocationMode { ASK, DEFAULT, SYSTEM_DOWNLOAD }
enum class DisplayCutoutMode { DEFAULT }
enum class CloudflareCompatMode { STEALTH }
enum class Base64DecodeMode { STRICT }
enum class ThemeType { KIMI_NO_NAWA }

open class SettingsGroup {
    override fun equals(other: Any?) = other != null && other.javaClass == javaClass
    override fun hashCode() = javaClass.name.hashCode()
}

class ErrorPageConfig : SettingsGroup()
class FloatingWindowConfig : SettingsGroup()
class FailoverTriggers : SettingsGroup()
class FailoverTrigger : SettingsGroup()
class NativeBridgeCapabilities : SettingsGroup()
class InjectScript : SettingsGroup()
class HostMapping : SettingsGroup()
class DnsConfig2 : SettingsGroup()
