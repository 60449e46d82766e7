/*
 * Every callback hands its arguments to the matching WebEventSource method in the same order.
 * onCreateWindow and onShowFileChooser return the source's Boolean as it is, and onShowCustomView
 * is the only method that changes an argument's type.
 */
package unnamed

import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import java.io.InputStream

/** 把 [WebEventSource] 适配为 [WebEventListener]，每个回调原样转发。 */
fun wrapListener(source : WebEventSource): WebEventListener = object : WebEventListener {

    // Null titles are passed on as null.
    override fun onTitleChanged(title: String?) {
        source.onTitleChanged(title)
    }

    override fun onFavicon(icon: Bitmap?) {
        source.onFavicon(icon)
    }

    override fun onError(errorCode: Int, description: String) {
        source.onError(errorCode, description)
    }

    override fun onDownload(url: String, userAgent: String, contentDisposition: String, mimeType: String, contentLength: Long, referrer: String?) {
        source.onDownload(url, userAgent, contentDisposition, mimeType, contentLength, referrer)
    }

    override fun onNavigationState(canGoBack: Boolean, canGoForward: Boolean) {
        source.onNavigationState(canGoBack, canGoForward)
    }

    override fun onConsole(level: Int, message: String, sourceId: String, lineNumber: Int) {
        source.onConsole(level, message, sourceId, lineNumber)
    }

    // The source's answer is returned unchanged, so it alone decides the result.
    override fun onCreateWindow(resultMsg: Message?): Boolean {
        return source.onCreateWindow(resultMsg)
    }

    override fun onHideCustomView() {
        source.onHideCustomView()
    }

    // The body stream is neither read nor closed here; handling it is left to the source.
    override fun onInterceptedResponse(url: String, userAgent: String, contentDisposition: String, mimeType: String, contentLength: Long, body: InputStream) {
        source.onInterceptedResponse(url, userAgent, contentDisposition, mimeType, contentLength, body)
    }

    override fun onMagnetDetected(url: String, sourceUrl: String?) {
        source.onMagnetDetected(url, sourceUrl)
    }

    override fun onProgress(progress: Int) {
        source.onProgress(progress)
    }

    // filePathCallback is passed on without being called here, so the source is left to answer it.
    override fun onShowFileChooser(filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
        return source.onShowFileChooser(filePathCallback, fileChooserParams)
    }

    override fun onSslError(error: String) {
        source.onSslError(error)
    }

    override fun onUrlChanged(url: String) {
        source.onUrlChanged(url)
    }

    override fun onVideoDetected(url: String?) {
        source.onVideoDetected(url)
    }

    // onResult is passed on without being called here.
    override fun onWebPermission(permissions: Array<String>, onResult: OneArgFunction) {
        source.onWebPermission(permissions, onResult)
    }

    override fun onDownloadRequested(url: String?) {
        source.onDownloadRequested(url)
    }

    // as? turns a null or any callback of another type into null instead of throwing.
    override fun onShowCustomView(view: View?, callback: Any?) {
        source.onShowCustomView(view, callback as? WebChromeClient.CustomViewCallback)
    }
}
