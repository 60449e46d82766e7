/*
 * Decides what happens when a page navigates to a link. launchExternal returns false for http,
 * https and, when allowed, file links so they load normally. It swallows blocked schemes and turns
 * everything else into a view intent, or an intent parsed from an intent: URI, which it starts.
 * Start failures go to handleFallback, which prefers a web fallback URL over a payment-app notice.
 * The two is-checks classify a URL's scheme without launching anything.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import java.net.URISyntaxException

object ExternalAppNavigator {
    private const val TAG = "ExternalAppNavigation"

    /**
     * Schemes handled as payment links: they are launched only when paymentSchemesEnabled is true
     * and are reported through onPaymentLinkHandled.
     */
    private val paymentSchemes =
        setOf(
            "alipay",
            "alipays",
            "weixin",
            "wechat",
            "mqq",
            "mqqapi",
            "mqqwpa",
            "taobao",
            "tmall",
            "jd",
            "openapp.jdmobile",
            "pinduoduo",
            "meituan",
            "imeituan",
            "eleme",
            "dianping",
            "sinaweibo",
            "weibo",
            "bilibili",
            "douyin",
            "snssdk",
            "bytedance",
            "upi",
            "super",
        )

    private val blockedSchemes =
        setOf(
            "javascript",
            "data",
            "file",
            "content",
            "about",
        )

    /**
     * Blocked schemes count as web schemes here, so isNonWebScheme returns false for them just as
     * for http, https and blob.
     */
    private val webSchemes = blockedSchemes + setOf("http", "https", "blob")

    fun launchExternal(
        context: Context,
        url: String,
        paymentSchemesEnabled: Boolean,
        allowLocalFileNavigation: Boolean = false,
        onLaunch: () -> Unit,
        onFallback: (String) -> Unit,
        onPaymentLinkHandled: () -> Unit = {},
    ): Boolean {
        // normalizeScheme lowercases the scheme, so "HTTPS:" and "https:" take the same path; a
        // URL with no scheme returns false.
        val incomingUri = Uri.parse(url).normalizeScheme()
        val scheme = incomingUri.scheme ?: return false
        if (scheme == "http" || scheme == "https" || (scheme == "file" && allowLocalFileNavigation)) return false
        // Returning true marks the navigation as handled although nothing is opened.
        if (scheme in blockedSchemes) return true

        val intent =
            if (scheme == "intent") {
                try {
                    // A malformed intent URI is logged and reported as handled, so nothing loads.
                    Intent.parseUri(incomingUri.toString(), Intent.URI_INTENT_SCHEME).also { parsed ->
                        parsed.data?.let { parsed.setDataAndType(it.normalizeScheme(), parsed.type) }
                        sanitizeIntent(parsed)
                    }
                } catch (_: URISyntaxException) {
                    Logger.w(TAG, "Invalid external intent URI")
                    return true
                }
            } else {
                Intent(Intent.ACTION_VIEW, incomingUri)
            }

        // The target scheme is checked again because an intent: URI can carry data with a blocked
        // or payment scheme; an intent without data has a null scheme and passes both checks.
        val linkScheme = intent.data?.scheme
        val isPaymentScheme = linkScheme in paymentSchemes
        if (linkScheme in blockedSchemes || isPaymentScheme && !paymentSchemesEnabled) return true
        val fallbackUrl =
            intent.getStringExtra("browser_fallback_url")?.trim()?.takeIf {
                it.startsWith("https://", ignoreCase = true) || it.startsWith("http://", ignoreCase = true)
            }

        // NEW_TASK lets the launch work from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (_: ActivityNotFoundException) {
            Logger.w(TAG, "No activity handles external link scheme: $linkScheme")
            handleFallback(context, isPaymentScheme, fallbackUrl, onFallback, onPaymentLinkHandled)
            return true
        } catch (_: SecurityException) {
            Logger.w(TAG, "External activity denied the link scheme: $linkScheme")
            handleFallback(context, isPaymentScheme, fallbackUrl, onFallback, onPaymentLinkHandled)
            return true
        }
        // A plain custom-scheme link that starts fine triggers neither callback.
        if (scheme == "intent" || isPaymentScheme) onLaunch()
        if (isPaymentScheme) onPaymentLinkHandled()
        return true
    }

    private fun handleFallback(
        context: Context,
        isPaymentScheme: Boolean,
        fallbackUrl: String?,
        onFallback: (String) -> Unit,
        onPaymentLinkHandled: () -> Unit,
    ) {
        // A usable fallback URL wins even for payment links; with neither a fallback nor a payment
        // scheme, nothing is shown.
        when {
            fallbackUrl != null -> {
                onFallback(fallbackUrl)
            }

            isPaymentScheme -> {
                Toast.makeText(context, Strings.paymentAppUnavailable, Toast.LENGTH_SHORT).show()
                onPaymentLinkHandled()
            }
        }
    }

    fun sanitizeIntent(intent: Intent) {
        // Only browsable activities, and no explicit component or selector taken from the link.
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.component = null
        intent.selector = null
    }

    fun isNonWebScheme(url: String): Boolean {
        // A URL without a scheme is not counted as non-web.
        val scheme = Uri.parse(url).scheme?.lowercase() ?: return false
        return scheme !in webSchemes
    }

    fun isPaymentOrIntentScheme(url: String): Boolean {
        // Checks only the top-level scheme, so unlike launchExternal it never looks at the data
        // inside an intent: URI.
        val scheme = Uri.parse(url).scheme?.lowercase() ?: return false
        return scheme == "intent" || scheme in paymentSchemes
    }
}
