/*
 * The types ServiceWorkerRouter names: the platform's service worker client, and the controller it
 * is installed on.
 */
package unnamed

import android.webkit.ServiceWorkerClient
import android.webkit.ServiceWorkerController


typealias FeatureFlags = ServiceWorkerClient

object WebRequestRegistry {
    val controller: ServiceWorkerController get() = ServiceWorkerController.getInstance()
}
