/*
 * The page and engine events of a browser view: WebEventListener is what an engine reports to,
 * WebEventSource the shell's side that handles them; wrapListener hands one to the other.
 */
package unnamed

import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import java.io.InputStream

typealias OneArgFunction = Callback1

/**
 * Mirrors WebEventSource method for method with the same parameter types, except onShowCustomView,
 * whose callback here is Any?; code passing calls from one to the other has to cast it to
 * WebChromeClient.CustomViewCallback or pass null.
 */
interface WebEventListener {
    fun onTitleChanged(title: String?)
    fun onFavicon(icon: Bitmap?)
    fun onError(errorCode: Int, description: String)
    fun onDownload(url: String, userAgent: String, contentDisposition: String, mimeType: String, contentLength: Long, referrer: String?)
    fun onNavigationState(canGoBack: Boolean, canGoForward: Boolean)
    fun onConsole(level: Int, message: String, sourceId: String, lineNumber: Int)
    /**
     * Returns a Boolean, as WebChromeClient.onCreateWindow does; resultMsg is nullable, so an
     * implementation has to handle null.
     */
    fun onCreateWindow(resultMsg: Message?): Boolean
    fun onHideCustomView()
    /**
     * Carries the same fields as onDownload minus the referrer, plus the response body as an
     * InputStream.
     */
    fun onInterceptedResponse(url: String, userAgent: String, contentDisposition: String, mimeType: String, contentLength: Long, body: InputStream)
    fun onMagnetDetected(url: String, sourceUrl: String?)
    fun onProgress(progress: Int)
    /**
     * Both arguments are nullable, and the Boolean answer matches the shape of
     * WebChromeClient.onShowFileChooser.
     */
    fun onShowFileChooser(filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean
    fun onSslError(error: String)
    fun onUrlChanged(url: String)
    fun onVideoDetected(url: String?)
    /**
     * The answer to a permission request goes back through onResult rather than a return value, so
     * it can come after this call has returned.
     */
    fun onWebPermission(permissions: Array<String>, onResult: OneArgFunction)
    fun onDownloadRequested(url: String?)
    fun onShowCustomView(view: View?, callback: Any?)
}

interface WebEventSource {
    fun onTitleChanged(title: String?)
    fun onFavicon(icon: Bitmap?)
    fun onError(errorCode: Int, description: String)
    fun onDownload(url: String, userAgent: String, contentDisposition: String, mimeType: String, contentLength: Long, referrer: String?)
    fun onNavigationState(canGoBack: Boolean, canGoForward: Boolean)
    fun onConsole(level: Int, message: String, sourceId: String, lineNumber: Int)
    fun onCreateWindow(resultMsg: Message?): Boolean
    fun onHideCustomView()
    fun onInterceptedResponse(url: String, userAgent: String, contentDisposition: String, mimeType: String, contentLength: Long, body: InputStream)
    fun onMagnetDetected(url: String, sourceUrl: String?)
    fun onProgress(progress: Int)
    fun onShowFileChooser(filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean
    fun onSslError(error: String)
    fun onUrlChanged(url: String)
    fun onVideoDetected(url: String?)
    fun onWebPermission(permissions: Array<String>, onResult: OneArgFunction)
    fun onDownloadRequested(url: String?)
    /**
     * Unlike the listener's Any?, the callback here is typed as the platform's CustomViewCallback.
     */
    fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?)
}
