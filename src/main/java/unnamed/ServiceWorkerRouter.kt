/*
 * Routes service-worker requests to handlers registered at runtime. addHandler appends to a
 * copy-on-write list and then triggers a one-time install of a single ServiceWorkerIntercept on
 * the shared controller. Later registrations only join the list, which the intercept reads afresh
 * on every request.
 */
package unnamed

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps service-worker interception at the app level.
 *
 * Handlers register here. A single intercept is installed on the first
 * registration and asks each handler in turn until one returns a response.
 */
object ServiceWorkerRouter {
    private val handlers = CopyOnWriteArrayList<Callback1>()

    /**
     * Volatile so that the unlocked first check in install sees a write made by another thread
     * inside the lock.
     */
    @Volatile
    private var installed = false

    fun addHandler(handler: Callback1) {
        handlers += handler
        install()
    }

    private fun install() {
        if (installed) return
        synchronized(this) {
            if (installed) return
            try {
                WebRequestRegistry.controller.setServiceWorkerClient(ServiceWorkerIntercept())
            } catch (error: Throwable) {
                Logger2.warn(
                    "ServiceWorkerRequestRouter",
                    "Service worker intercept install failed",
                    error,
                )
            } finally {
                // Set even when the install throws, so later addHandler calls never attempt the
                // install again.
                installed = true
            }
        }
    }

    class ServiceWorkerIntercept : FeatureFlags() {
        override fun shouldInterceptRequest(
            request: WebResourceRequest,
        ): WebResourceResponse? {
            // Handlers are asked in registration order. One that throws counts as returning null,
            // so the next one is still tried.
            for (handler in handlers) {
                val response = try {
                    handler(request) as WebResourceResponse?
                } catch (error: Exception) {
                    Logger2.warn(
                        "ServiceWorkerRequestRouter",
                        "Service worker intercept failed for ${request.url}",
                        error,
                    )
                    null
                }
                if (response != null) return response
            }
            return null
        }
    }
}
