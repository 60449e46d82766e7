/*
 * Stand-in for GeckoView's print adapter (GeckoView is an AAR and its engine is not rebuilt here):
 * the PDF of a page is saved to the app's cache, and printing writes that file to the printer's
 * descriptor.
 */
package org.mozilla.geckoview

import android.content.Context
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

class GeckoViewPrintDocumentAdapter(val pdf: File) : PrintDocumentAdapter() {
    override fun onLayout(
        oldAttributes: PrintAttributes?, newAttributes: PrintAttributes?, cancellationSignal: CancellationSignal?,
        callback: LayoutResultCallback, extras: Bundle?,
    ) = callback.onLayoutFinished(null, oldAttributes != newAttributes)

    override fun onWrite(pages: Array<out PageRange>?, destination: ParcelFileDescriptor, cancellationSignal: CancellationSignal?, callback: WriteResultCallback) =
        c(this, destination, callback)

    companion object {
        /** Copies the saved PDF to the destination and reports all pages written, or the failure. */
        @JvmStatic
        fun c(adapter: GeckoViewPrintDocumentAdapter, destination: ParcelFileDescriptor, callback: WriteResultCallback) {
            try {
                adapter.pdf.inputStream().use { input -> FileOutputStream(destination.fileDescriptor).use { input.copyTo(it) } }
                callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
            } catch (e: Exception) {
                callback.onWriteFailed(e.message)
            }
        }

        /** Saves the page's PDF stream to the cache and completes the result with the file. */
        @JvmStatic
        fun a(result: GeckoResult<File>, pdf: InputStream, context: Context) {
            try {
                val file = File.createTempFile("print", ".pdf", context.cacheDir)
                pdf.use { input -> file.outputStream().use { input.copyTo(it) } }
                result.complete(file)
            } catch (e: Exception) {
                result.completeExceptionally(e)
            }
        }
    }
}
