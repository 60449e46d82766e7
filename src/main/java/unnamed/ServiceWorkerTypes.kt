/*
 * The types ServiceWorkerRouter names: a handler that may answer a service worker's request, the
 * platform's service worker client, and the controller it is installed on.
 */
package unnamed

import android.webkit.ServiceWorkerClient
import android.webkit.ServiceWorkerController
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse

typealias Callback1 = (WebResourceRequest) -> WebResourceResponse?

typealias FeatureFlags = ServiceWorkerClient

object WebRequestRegistry {
    val controller: ServiceWorkerController get() = ServiceWorkerController.getInstance()
}
