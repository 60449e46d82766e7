/*
 * Stand-in for GeckoView's WebExtension (GeckoView is an AAR and its engine is not rebuilt here):
 * an installed extension, the delegate that hears its native messages, and who sent one.
 */
package org.mozilla.geckoview

class WebExtension(val location: String, val id: String) {
    class Port

    class MessageSender(val webExtension: WebExtension, val session: GeckoSession?, val isTopLevel: Boolean)

    interface MessageDelegate {
        fun onMessage(nativeApp: String, message: Any, sender: MessageSender): GeckoResult<Any>?
        fun onConnect(port: Port) {}
    }
}
