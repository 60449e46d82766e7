/*
 * Stand-in for GeckoView's HLS player (see BaseHlsPlayer): it plays nothing; a stream handed to it
 * is kept with its callbacks, which hear that it loaded, or of an error when the address is no
 * HTTP(S) stream.
 */
package org.mozilla.gecko.media

class GeckoHlsPlayer : BaseHlsPlayer {
    var callbacks: BaseHlsPlayer.ResourceCallbacks? = null
    var url: String? = null

    companion object {
        const val ERROR_BAD_URL = -1

        @JvmStatic
        fun h(player: GeckoHlsPlayer, callbacks: BaseHlsPlayer.ResourceCallbacks, url: String) {
            player.callbacks = callbacks
            player.url = url
            if (url.startsWith("http://") || url.startsWith("https://")) callbacks.onLoad(url) else callbacks.onError(ERROR_BAD_URL)
        }
    }
}
