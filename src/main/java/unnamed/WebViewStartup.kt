/*
 * Schedules startup of the system WebView provider on a background executor. This happens only for
 * WEB, HTML or FRONTEND apps that use the SYSTEM_WEBVIEW engine and whose startup config is not
 * disabled. Every task that startup submits runs inside a trace section that logs runtime
 * failures.
 */
package unnamed

import android.content.Context
import android.os.Trace
import com.brimevo.BrimeVoApplication
import java.util.Locale
import java.util.concurrent.Executor

object WebViewStartup {
    private var scheduled = false

    fun scheduleWebViewInit(application: Context) {
        if (scheduled) return
        val settings = BrimeVoApplication.shellManager().loadConfig() ?: return
        // Normalised so that "web " or "Web" still matches the upper-case list.
        val type = settings.appType().trim().uppercase(Locale.ROOT)
        val shouldInit = type in arrayOf("WEB", "HTML", "FRONTEND") &&
            settings.engineType().equals("SYSTEM_WEBVIEW", ignoreCase = true) &&
            !settings.webViewConfig().startupConfig().isDisabled()
        if (shouldInit) {
            // The flag is set only once work is scheduled, so a missing config or a non-matching
            // app lets a later call retry.
            scheduled = true
            val dispatcher = BackgroundDispatcher.instance
            // Use the dispatcher itself when it already is an executor, otherwise wrap it
            val backgroundExecutor = dispatcher as? Executor ?: DispatcherBackedExecutor(dispatcher)
            val startupExecutor = Executor { runnable ->
                backgroundExecutor.execute { runStartupTask(runnable) }
            }
            val startupConfig = WebViewStartupConfig(startupExecutor)
            val applicationContext = application.applicationContext
            // The startup result is discarded.
            val callback: (WebViewStartupResult) -> Unit = { }
            startupExecutor.execute {
                WebViewStarter.startUp(applicationContext, startupConfig, callback)
            }
        }
    }

    private fun runStartupTask(action: Runnable) {
        runWithTrace(action)
    }

    private fun runWithTrace(block: Runnable) {
        Trace.beginSection("BrimeVo.WebViewStartup")
        try {
            block.run()
        } catch (error: RuntimeException) {
            Logger.w("ShellWebViewStartup", "Unable to initialize WebView provider in the background", error)
        } finally {
            Trace.endSection()
        }
    }
}
