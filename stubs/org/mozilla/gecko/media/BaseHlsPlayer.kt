/*
 * Stand-in for GeckoView's HLS player interface (GeckoView is an AAR and its engine is not rebuilt
 * here): the callbacks that hear of a stream's data and errors.
 */
package org.mozilla.gecko.media

interface BaseHlsPlayer {
    interface ResourceCallbacks {
        fun onLoad(mediaUrl: String)
        fun onError(errorCode: Int)
    }
}
