/*
 * Stand-in for GeckoView's WebExtension (GeckoView is an AAR and its engine is not rebuilt here):
 * an installed extension, the delegate that hears its native messages, and who sent one. A port
 * keeps what is posted to it, since no extension runs on its other end.
 */
package org.mozilla.geckoview

import org.json.JSONObject

class WebExtension(val location: String, val id: String) {
    class Port {
        val posted = mutableListOf<JSONObject>()

        fun postMessage(message: JSONObject) {
            posted += message
        }
    }

    class MessageSender(val webExtension: WebExtension, val session: GeckoSession?, val isTopLevel: Boolean)

    interface MessageDelegate {
        fun onMessage(nativeApp: String, message: Any, sender: MessageSender): GeckoResult<Any>?
        fun onConnect(port: Port) {}
    }
}
