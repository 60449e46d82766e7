package unnamed

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.LoadParams
import android.graphics.pdf.RenderParams
import android.os.ParcelFileDescriptor
import java.io.FileInputStream
import org.apache.pdfbox.Loader
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Robolectric has no native PDF engine, so every Robolectric run of the app (robolectric.properties
 * registers it) reads the page sizes of a PDF with PDFBox through this shadow of the platform's
 * hidden PdfProcessor; rendering leaves the bitmap as it is.
 */
@Implements(className = "android.graphics.pdf.PdfProcessor", isInAndroidSdk = false)
class ShadowPdfProcessor {
    private var pages = emptyList<Pair<Int, Int>>()

    @Implementation
    fun create(input: ParcelFileDescriptor, params: LoadParams?) {
        pages = Loader.loadPDF(FileInputStream(input.fileDescriptor).readBytes()).use { document ->
            document.pages.map { it.mediaBox.width.toInt() to it.mediaBox.height.toInt() }
        }
    }

    @Implementation fun getNumPages() = pages.size
    @Implementation fun getPageWidth(page: Int) = pages[page].first
    @Implementation fun getPageHeight(page: Int) = pages[page].second
    @Implementation fun retainPage(page: Int) {}
    @Implementation fun releasePage(page: Int) {}
    @Implementation fun ensurePdfDestroyed() {}

    @Implementation
    fun renderPage(page: Int, bitmap: Bitmap, clip: Rect?, transform: Matrix?, params: RenderParams?, printing: Boolean) {}
}
