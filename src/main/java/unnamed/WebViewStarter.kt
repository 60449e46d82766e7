/*
 * Starts the system WebView provider: loading the default user agent makes the platform load and
 * initialise the provider, so the first WebView the shell creates finds it ready.
 */
package unnamed

import android.content.Context
import android.webkit.WebSettings
import java.util.concurrent.Executor

class WebViewStartupConfig(val executor: Executor)

class WebViewStartupResult(val userAgent: String)

object WebViewStarter {
    fun startUp(context: Context, config: WebViewStartupConfig, callback: (WebViewStartupResult) -> Unit) {
        config.executor.execute { callback(WebViewStartupResult(WebSettings.getDefaultUserAgent(context))) }
    }
}
